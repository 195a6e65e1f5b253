/*
 * Pairs a bitmap header with its color table and hands back both references unchanged through its
 * two getters.
 */
package selnotor.alexander;

public class BITMAPINFO
{
    private BITMAPINFOHEADER bmiHeader;
    private RGBQUAD[] bmiColors;

    public BITMAPINFO(BITMAPINFOHEADER _bmiHeader, RGBQUAD[] _bmiColors)
    {
        bmiHeader=_bmiHeader;
        bmiColors=_bmiColors;
    }

    public BITMAPINFOHEADER getBITMAPINFOHEADER(){ return bmiHeader; };

    public RGBQUAD[] getRGBQUAD() {return bmiColors;}
}
