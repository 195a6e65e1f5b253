package selnotor.alexander;

import com.belrolia.coff.Field;
import com.belrolia.coff.NativeStructure;

public class BITMAPINFOHEADER extends NativeStructure
{
    public BITMAPINFOHEADER()
    {
        fields = new Field[] {
            new Field("biSize", 4),
            new Field("biWidth", 4),
            new Field("biHeight", 4),
            new Field("biPlanes", 2),
            new Field("biBitCount", 2),
            new Field("biCompression", 4),
            new Field("biSizeImage", 4),
            new Field("biXPelsPerMeter", 4),
            new Field("biYPelsPerMeter", 4),
            new Field("biClrUsed", 4),
            new Field("biClrImportant", 4)
        };
    }

    public int getWidth() { return get("biWidth").asInt(); }

    /**
     * An icon's biHeight counts the XOR and the AND bitmap, so the image is half as high.
     */
    public int getHeight() { return get("biHeight").asInt() / 2; }
}
