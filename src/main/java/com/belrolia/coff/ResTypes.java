/*
 * Names the numeric resource type IDs used by the resource code and maps an ID back to its name.
 */
package com.belrolia.coff;

public class ResTypes
{
	/**
	 * Flag ORed into the base types below: RT_NEWBITMAP is 2 | 0x2000 = 0x2002.
	 */
	public static final int RT_NEWRESOURCE = 0x2000; 
	public static final int RT_ERROR = 0x7fff;

	public static final int RT_CURSOR  =1;
	public static final int RT_BITMAP  =2;
	public static final int RT_ICON    =3;
	public static final int RT_MENU    =4;
	public static final int RT_DIALOG  =5;
	public static final int RT_STRING  =6;
	public static final int RT_FONTDIR =7;
	public static final int RT_FONT    =8;
	public static final int RT_ACCELERATORS   =9;
	public static final int RT_RCDATA         =10;
	public static final int RT_MESSAGETABLE   =11;
	public static final int RT_GROUP_CURSOR   =12;
	public static final int RT_GROUP_ICON     =14;
	public static final int RT_VERSION        =16;
	public static final int RT_NEWBITMAP      =(RT_BITMAP|RT_NEWRESOURCE);
	public static final int RT_NEWMENU        =(RT_MENU|RT_NEWRESOURCE);
	public static final int RT_NEWDIALOG      =(RT_DIALOG|RT_NEWRESOURCE);
	/**
	 * Linear search of types. The first matching entry wins, and an ID with no entry, such as 13,
	 * throws ObjectNotFoundException rather than returning null.
	 */
	public static String getName(int type)throws ObjectNotFoundException{
	  for(int i=0;i<types.length;i++){
	    ResourceType rt = types[i];
	    if(rt.type == type)
	      return rt.name;
	  }
	  throw new ObjectNotFoundException("Resource type unknown:"+type);
	}
  /**
   * Every constant above appears here once, so each one has a name; a new constant needs an entry
   * here or getName throws for it.
   */
  public static final ResourceType types[] ={        
    new ResourceType(RT_NEWRESOURCE, "RT_NEWRESOURCE"),        
    new ResourceType(RT_ERROR, "RT_ERROR"),    
    new ResourceType(RT_CURSOR, "RT_CURSOR"),    
    new ResourceType(RT_BITMAP, "RT_BITMAP"),    
    new ResourceType(RT_ICON, "RT_ICON"),    
    new ResourceType(RT_MENU, "RT_MENU"),    
    new ResourceType(RT_DIALOG, "RT_DIALOG"),    
    new ResourceType(RT_STRING, "RT_STRING"),    
    new ResourceType(RT_FONTDIR, "RT_FONTDIR"),    
    new ResourceType(RT_FONT, "RT_FONT"),    
    new ResourceType(RT_ACCELERATORS, "RT_ACCELERATORS"),    
    new ResourceType(RT_RCDATA, "RT_RCDATA"),    
    new ResourceType(RT_MESSAGETABLE, "RT_MESSAGETABLE"),    
    new ResourceType(RT_GROUP_CURSOR, "RT_GROUP_CURSOR"),    
    new ResourceType(RT_GROUP_ICON, "RT_GROUP_ICON"),    
    new ResourceType(RT_VERSION, "RT_VERSION"),    
    new ResourceType(RT_NEWBITMAP, "RT_NEWBITMAP"),    
    new ResourceType(RT_NEWMENU, "RT_NEWMENU"),    
    new ResourceType(RT_NEWDIALOG, "RT_NEWDIALOG"),    
  };

}
