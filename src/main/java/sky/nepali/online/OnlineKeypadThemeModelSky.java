/*
 * Holds one online theme's display name, screenshot address and url, all set once in the
 * constructor.
 */
package sky.nepali.online;

public class OnlineKeypadThemeModelSky
{
	String name;
	String screenshot;
	String url;
	

	public OnlineKeypadThemeModelSky(String _name, String _screenshot,
			String _url)
	{
		name = _name;
		screenshot = _screenshot;
		url = _url;
	}
}
