/*
 * Holds one theme entry, its image path and whether it is an asset, as used by
 * LazyThemeAdapterSky.
 */
package sky.nepali.online;

public class OfflineKeypadThemeModelSky {
	
	String packName,themeName;
	boolean isFromAsset;
	public OfflineKeypadThemeModelSky(String packName,boolean isFromAsset){
		
		this.packName = packName;
		this.isFromAsset = isFromAsset;
	}
}
