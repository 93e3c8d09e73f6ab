/*
 * Plain holder for a single public String field, itemPath, with no behaviour.
 */
package sky.nepali.kb.adapter;

public class StaticKeypadThemeModelSky {
	public String itemPath;
}
