package com.belrolia.coff;

public class IMAGE_NT_SIGNATURE extends NativeStructure {
   public IMAGE_NT_SIGNATURE() {
      Field[] fieldsMap = new Field[]{new Field("sign", 4)};
      this.fields = fieldsMap;
   }
}
