/*
 * Parses one icon image from raw bytes: a bitmap header, a palette sized by bit depth, then the
 * XOR pixel data and the AND mask, both sized with 32-bit row padding. It then builds a second
 * BITMAPINFO with a 1-bit header and a two-entry palette that describes the AND mask. Read or size
 * failures are rethrown as IllegalArgumentException.
 */
package selnotor.alexander;

import com.belrolia.coff.NativeStructure;
import com.belrolia.coff.rticon.IcoEntry;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ICONIMAGE
{
    private BITMAPINFO BmpInfo;
    private BITMAPINFO BmpInfoMask;
    private byte[] icXOR;
    private byte[] icAND;

    public ICONIMAGE(IcoEntry icoEntry) {
        this(icoEntry.getData());
    }

    public ICONIMAGE (byte[] icondata)
    {
        try
        {
            ByteArrayInputStream s=new ByteArrayInputStream(icondata);
            BITMAPINFOHEADER bmiHeader=(BITMAPINFOHEADER)NativeStructure.readNativeStructure(s, new BITMAPINFOHEADER());
            int clrUsed=0;
            int biBitCount=bmiHeader.get("biBitCount").asInt();
            // Only depths up to 8 get a palette, e.g. 4 bits gives 16 entries; higher depths get
            // an empty array.
            if (biBitCount<=8)
                clrUsed=(int)Math.pow(2,biBitCount);
            RGBQUAD[] bmiColors = new RGBQUAD[clrUsed];
            for (int i=0; i<bmiColors.length;i++)
            {
                bmiColors[i]= (RGBQUAD)NativeStructure.readNativeStructure(s, new RGBQUAD());
            }
            BmpInfo=new BITMAPINFO(bmiHeader, bmiColors);

            // Rows are padded to 32-bit boundaries
            int xSize=paddedSize((long)bmiHeader.getWidth()*bmiHeader.get("biBitCount").asInt(), bmiHeader.getHeight());
            // The AND mask uses one bit per pixel, so the row bit count is the width.
            int aSize=paddedSize(bmiHeader.getWidth(), bmiHeader.getHeight());
            icXOR=new byte[xSize];
            icAND=new byte[aSize];
            // Reads up to the array length; if icondata runs short, the remaining bytes stay zero.
            s.read(icXOR);
            s.read(icAND);
            s.close();

            // Monochrome header and black/white palette describing the AND mask
            bmiHeader=new BITMAPINFOHEADER();

            NativeStructure.copyRawValue(BmpInfo.getBITMAPINFOHEADER(),bmiHeader, "biSize");
            NativeStructure.copyRawValue(BmpInfo.getBITMAPINFOHEADER(),bmiHeader, "biWidth");
            NativeStructure.copyRawValue(BmpInfo.getBITMAPINFOHEADER(),bmiHeader, "biHeight");
            bmiHeader.get("biBitCount").setLong(1);
            bmiHeader.get("biPlanes").setLong(1);
            bmiHeader.get("biSizeImage").setLong(aSize);
            bmiColors=new RGBQUAD[2];
            // Entry 1 is set to white, while entry 0 keeps RGBQUAD's default values.
            bmiColors[0]=new RGBQUAD();
            bmiColors[1]=new RGBQUAD();
            bmiColors[1].get("rgbBlue").setLong(255);
            bmiColors[1].get("rgbGreen").setLong(255);
            bmiColors[1].get("rgbRed").setLong(255);
            BmpInfoMask=new BITMAPINFO(bmiHeader, bmiColors);

        }catch (IOException e)
        {
            throw new IllegalArgumentException("Icon image can't be read: " + e.getMessage(), e);
        }
    }

    /**
     * Rounds each row up to a multiple of 32 bits, e.g. 17 bits becomes 4 bytes, then multiplies
     * by rows; zero rows gives 0.
     */
    private static int paddedSize(long rowBits, long rows) throws IOException
    {
        if (rowBits<0 || rows<0)
            throw new IOException("Invalid icon dimensions");
        long rowBytes=((rowBits+31)/32)*4;
        // Dividing instead of multiplying detects int overflow without computing the too-large
        // product.
        if (rows!=0 && rowBytes>Integer.MAX_VALUE/rows)
            throw new IOException("Invalid icon dimensions");
        return (int)(rowBytes*rows);
    }

    public BITMAPINFO getBmiInfo(){return BmpInfo;}

    public BITMAPINFO getBmiInfoMask(){return BmpInfoMask;}
    public byte[] getXOR(){return icXOR;}
    public byte[] getAND(){return icAND;}
}
