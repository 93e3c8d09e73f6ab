package sky.nepali.myphotokeyboard;

import android.inputmethodservice.InputMethodService;

public class SimpleIMEServiceSky extends InputMethodService {
	public static InputMethodService ims;
	public static int[] char_colorCodes;

	public static void setKeyboardView() {}
	public static void onTemplateItemClick(String text) {}
	public void clickevent(int position) {}
	public void clickeventfl(int position) {}
	public void clickeventfg(int position) {}
	public void clickeventcar(int position) {}
	public void clickeventsymbol(int position) {}
	public void gridLayoutClick(int position) {}
	public void SetSelectKeyBoard() {}
	public void templateAddFunction() {}
}
