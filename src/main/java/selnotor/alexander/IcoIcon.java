/*
 * Decodes the whole bitmap once, in the constructor, into an ARGB BufferedImage. The Icon methods
 * then only report the image's size and draw it.
 */
package selnotor.alexander;

import com.belrolia.coff.Field;
import com.belrolia.coff.rticon.IcoEntry;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import javax.swing.Icon;

/**
 * The image of an icon entry, decoded through ICONIMAGE: palette (1, 4, 8 bit) and direct colour
 * (16, 24, 32 bit) bitmaps, bottom-up rows, the AND mask making pixels transparent.
 */
public class IcoIcon implements Icon
{
    private BufferedImage image;

    public IcoIcon(IcoEntry entry)
    {
        ICONIMAGE ii = new ICONIMAGE(entry);
        BITMAPINFOHEADER h = ii.getBmiInfo().getBITMAPINFOHEADER();
        RGBQUAD[] palette = ii.getBmiInfo().getRGBQUAD();
        int w = h.getWidth(), height = h.getHeight(), bits = h.get("biBitCount").asInt();
        // Rows are padded to multiples of 4 bytes. At 16 pixels and 4 bits, that is (64+31)/32*4 =
        // 8 bytes per colour row, and the 1-bit mask takes (16+31)/32*4 = 4 bytes.
        int xorRow = (w * bits + 31) / 32 * 4, andRow = (w + 31) / 32 * 4;
        byte[] xor = ii.getXOR(), and = ii.getAND();
        image = new BufferedImage(w, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++)
        {
            // With height 16, image row 0 reads stored row 15.
            int row = height - 1 - y;
            for (int x = 0; x < w; x++)
            {
                int argb;
                if (bits <= 8)
                {
                    int bit = x * bits, b = xor[row * xorRow + bit / 8] & 0xFF;
                    // Pixels pack from the high bits of each byte. At 4 bits, x=1 starts at bit 4
                    // and shifts by 8-4-4 = 0, so it takes the low nibble.
                    int idx = (b >> (8 - bits - bit % 8)) & ((1 << bits) - 1);
                    argb = 0xFF000000 | (int)(palette[idx].get("rgbRed").asLong() << 16 | palette[idx].get("rgbGreen").asLong() << 8 | palette[idx].get("rgbBlue").asLong());
                }
                else
                {
                    int off = row * xorRow + x * bits / 8;
                    // Direct colour is little-endian, so 24 bits read as 0xRRGGBB, and 32 bits
                    // keep their stored alpha byte.
                    long px = Field.asLong(Arrays.copyOfRange(xor, off, off + bits / 8), bits / 8);
                    if (bits == 16)
                        argb = 0xFF000000 | (int)((px & 0x7C00) << 9 | (px & 0x3E0) << 6 | (px & 0x1F) << 3);
                    else
                        argb = (int)(bits == 32 ? px : 0xFF000000L | px);
                }
                // A set mask bit clears only alpha, so the pixel becomes fully transparent.
                if ((and[row * andRow + x / 8] & (0x80 >> (x % 8))) != 0)
                    argb &= 0x00FFFFFF;
                image.setRGB(x, y, argb);
            }
        }
    }

    public int getIconWidth() { return image.getWidth(); }

    public int getIconHeight() { return image.getHeight(); }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        g.drawImage(image, x, y, c);
    }
}
