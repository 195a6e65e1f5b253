/*
 * Models one level of a PE resource tree: an IMAGE_RESOURCE_DIRECTORY header plus its entries,
 * each leading to a child. addIdEntry keeps NumberOfIdEntries in step with the list and re-sorts
 * after each insert, while addEntry only appends. The size methods report the bytes that the
 * header, the entries and the optional name strings take.
 */
package com.belrolia.coff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResourceDirectory implements Node{

  private IMAGE_RESOURCE_DIRECTORY dir;
  //sorted colection
  private ArrayList entries;
  public ResourceDirectory(IMAGE_RESOURCE_DIRECTORY dir){
    this.dir = dir;
    this.entries = new ArrayList();
  }
  public IMAGE_RESOURCE_DIRECTORY getDir(){
    return this.dir;
  }
  public void addEntry(ResourceDirectoryEntry rde){
    this.entries.add(rde);
  }
  
  public void addIdEntry(ResourceDirectoryEntry rde){
    this.addIdEntry(rde,false);
  }
  /**
   * Without replace, a duplicate id throws IllegalArgumentException. With replace, the old entry
   * is removed and the count lowered before the new one is added and the count raised. So with
   * three entries a replacement leaves NumberOfIdEntries at 3, and a new id makes it 4.
   */
  public void addIdEntry(ResourceDirectoryEntry rde, boolean replace){
    int theId = rde.getEntry().get("Name").asInt();
    if(this.containsId(theId)){
      if(replace == false){
        throw new IllegalArgumentException("ResourceDirectory already contains ResourceDirectoryEntry with name:" + rde.getEntry().get("Name").asInt());
      }else{
        try{
          this.entries.remove(this.getEntryById(theId));
          //update counters
          this.getDir().get("NumberOfIdEntries").setLong( this.getDir().get("NumberOfIdEntries").asLong() - 1 );
        }catch(ObjectNotFoundException onfe){
          throw new RuntimeException(onfe.getMessage());
        }
      }
    }
    this.entries.add(rde);
    //update counters
    this.getDir().get("NumberOfIdEntries").setLong( this.getDir().get("NumberOfIdEntries").asLong() + 1 );
    
    //Re-sort all
    Collections.sort(this.entries,DirectoryEntriesComparator.getInstance());
  }
  /**
   * Returns the live list, so changes made through it skip the counter update and the sort.
   */
  public List getEntries(){
    return this.entries;
  }
  public ResourceDirectoryEntry getEntry(int index){
    return (ResourceDirectoryEntry)this.entries.get(index);
  }
  /**
   * Returns the first entry whose Name equals id; an absent id throws instead of returning null.
   */
  public ResourceDirectoryEntry getEntryById(int id)throws ObjectNotFoundException{
    for(int i=0;i< this.entries.size();i++){
      ResourceDirectoryEntry rde = (ResourceDirectoryEntry)this.entries.get(i);
      if(rde.getEntry().get("Name").asLong() == id){
        return rde;
      }
    }
    throw new ObjectNotFoundException("Entry not found: " + id);
  }
  public boolean containsId(int id){
    for(int i=0;i< this.entries.size();i++){
      ResourceDirectoryEntry rde = (ResourceDirectoryEntry)this.entries.get(i);
      if(rde.getEntry().get("Name").asLong() == id){
        return true;
      }
    }
    return false;
  }

  /* Size of the directory header and its entries.
     When includeStrings = false
     does not include string name size (dir string - IMAGE_RESOURCE_DIR_STRING_U)
   */
  public int getDirectorySize(boolean includeStrings)throws ObjectNotFoundException{
    int size = 0;
    size += this.dir.getSizeInBytes();
    for(int i=0;i< this.entries.size();i++){
      ResourceDirectoryEntry rde = (ResourceDirectoryEntry)this.entries.get(i);
      size += rde.getEntry().getSizeInBytes();
      if(rde.isStringName() && includeStrings)
        size += rde.getDirString().getSizeInBytes();
    }
    return size;
  }
  public int getSizeInBytes(){
    try{
      return this.getDirectorySize(true);
    }catch(ObjectNotFoundException onfe){
      throw new IllegalStateException(onfe.getMessage());
    }
  }
  /**
   * Returns one child per entry, in entry order.
   */
  public List getDirectorySubentries(){
    ArrayList list = new ArrayList(this.entries.size());
    for(int i=0;i< this.entries.size();i++){
      ResourceDirectoryEntry rde = (ResourceDirectoryEntry)this.entries.get(i);
      list.add(rde.getChild());
    }
    return list;
  }
}
