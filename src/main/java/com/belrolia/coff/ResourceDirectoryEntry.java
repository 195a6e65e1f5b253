/*
 * Wraps one IMAGE_RESOURCE_DIRECTORY_ENTRY together with the child it points to, which is a
 * DataEntry for a leaf. For string-named entries it also holds the name string, which is stored
 * apart from the entry.
 */
package com.belrolia.coff;

import java.io.UnsupportedEncodingException;

public class ResourceDirectoryEntry{
  private IMAGE_RESOURCE_DIRECTORY_ENTRY entry;
  //trailer of IMAGE_RESOURCE_DIRECTORY_ENTRY
  private IMAGE_RESOURCE_DIR_STRING_U dirString=null;
  protected Object child;
  public ResourceDirectoryEntry(IMAGE_RESOURCE_DIRECTORY_ENTRY entry, Object child){
    this.entry = entry;
    this.child = child;
  }
  public IMAGE_RESOURCE_DIRECTORY_ENTRY getEntry(){
    return this.entry;
  }
  public Object getChild(){
    return this.child;
  }
  public void setChild(Object child){
    this.child = child;
  }
  public boolean isPointToLeaf(){return (this.child instanceof DataEntry);}
  //Is IMAGE_RESOURCE_DIR_STRING_U structure exists ?
  public boolean isStringName(){
    return this.entry.isStringName();
  }
  public IMAGE_RESOURCE_DIR_STRING_U getDirString(){
    return this.dirString;
  }
  public void setDirString(IMAGE_RESOURCE_DIR_STRING_U dirString){
    this.dirString = dirString;
  }
  /**
   * Clears the top bit of Name, so 0x80000010 gives 0x10.
   */
  public long getRealOffsetToDirString()throws ObjectNotFoundException{
    return (this.entry.get("Name").asLong() & 0x7FFFFFFFL);
  }
  /**
   * String-named entries return the name set through setDirString; others return the numeric id in
   * decimal.
   */
  public String getRealNameAsString()throws UnsupportedEncodingException{
    if(this.isStringName())
      return this.getDirString().getNameString();
    else
      return Integer.toString((int)this.entry.get("Name").asLong());
  }
  /**
   * Only for numeric names; string-named entries throw IllegalStateException.
   */
  public int getRealNameAsInt()throws UnsupportedEncodingException{
    if(this.isStringName())
      throw new IllegalStateException("isStringName == true");
    else
      return this.entry.get("Name").asInt();
  }
}
