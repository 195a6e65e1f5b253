/*
 * One palette colour: four one-byte fields stored blue first. IcoIcon builds ARGB from the red,
 * green and blue fields.
 */
package selnotor.alexander;

import com.belrolia.coff.Field;
import com.belrolia.coff.NativeStructure;

public class RGBQUAD extends NativeStructure
{
    public RGBQUAD()
    {
        fields = new Field[] {
            new Field("rgbBlue", 1),
            new Field("rgbGreen", 1),
            new Field("rgbRed", 1),
            new Field("rgbReserved", 1)
        };
    }
}
