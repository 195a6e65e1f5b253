/*
 * Resource item that carries an icon object alongside the type, language, name and data fields
 * kept by SimpleResourceItem.
 */
package com.belrolia.coff;

import selnotor.alexander.IcoIcon;

public class IconResourceItem extends SimpleResourceItem {
   private IcoIcon ico;

   public IconResourceItem(String type, long lang, String name, byte[] data, IcoIcon icoIcon) {
      super(type, lang, name, data);
      this.ico = icoIcon;
   }

   /**
    * Takes type, language, name and data from an existing item.
    */
   public IconResourceItem(ResourceItem baseItem, IcoIcon icoIcon) {
      super(baseItem.getType(), baseItem.getLang(), baseItem.getName(), baseItem.getData());
      this.ico = icoIcon;
   }

   public IcoIcon getIco() {
      return this.ico;
   }

   /**
    * Returns a new array of the same length with the contents copied, so later changes to either
    * array leave the other unchanged.
    */
   protected static byte[] cloneArray(byte[] data) {
      byte[] rc = new byte[data.length];
      System.arraycopy(data, 0, rc, 0, data.length);
      return rc;
   }
}
