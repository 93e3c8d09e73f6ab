/*
 * Queries SOAP web services for theme data. One method returns the strings for a category and
 * subcategory; the other builds the list of online themes not yet on storage. Each request is a
 * SOAP 1.1 envelope sent through HttpTransportSE. Transport errors are only printed, and the
 * parsing step falls back to an empty array on the exceptions it catches. The theme list pairs a
 * name array with an id array by index and turns each id into preview and archive URLs.
 */
package sky.nepali.online;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import sky.nepali.myphotokeyboard.KeypadUtilsSky;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class URLFindSky
{
	PackageManager pm;
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] get_url_as_asked(String category,String subCategory)
	{
		String[] urls;
		// From Honeycomb on, permitting all StrictMode checks on the calling thread keeps the
		// network call from being rejected when it runs on the main thread.
		if(KeypadUtilsSky.isUpHoneycomb)
    	{
    	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	    StrictMode.setThreadPolicy(policy);
    	}

        // declaration start for web service    
		final String SOAP_ACTIONname = "ns_keyboarddictionary/get_url_as_asked";
	    final String METHOD_NAMEname = "get_url_as_asked";
	    final String NAMESPACE="ns_keyboarddictionary";
	    final String URL="http://themes.example/ws_keyboarddictionary.asmx?WSDL";
       // declaration end for web service
	    
	    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname); 
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    PropertyInfo picategory = new PropertyInfo();
	    picategory.setName("category");
	    picategory.setValue(category);
	    request.addProperty(picategory);
	    PropertyInfo pisubcategory = new PropertyInfo();
	    pisubcategory.setName("subcategory");
	    pisubcategory.setValue(subCategory);
	    request.addProperty(pisubcategory);
	    envelope.setOutputSoapObject(request);
	    envelope.dotNet = true;
	    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        
       // Failures here are only logged; the parsing step below then decides the result.
       try 
	    {
	    	androidHttpTransport.call(SOAP_ACTIONname, envelope);
	    } 
	    catch (SocketTimeoutException e) 
	    {
	    	e.printStackTrace();
	    } 
	    catch (IOException e)
	    {
	    	e.printStackTrace();
	    } 
	    catch (XmlPullParserException e) 
	    {
	    	e.printStackTrace();
	    }
	        
         try 
	     {
            // Each response property becomes one string, in order, so a response with three
            // properties gives a three-element array. Any exception, including a failed cast,
            // yields an empty array rather than null.
            SoapObject result = (SoapObject) envelope.getResponse();
             urls = new String[result.getPropertyCount()];

	         for (int i = 0; i < result.getPropertyCount(); i++)
	            urls[i] = result.getProperty(i).toString();    
	      }     
	       catch (SoapFault fault)
           {
           	 urls= new String[0];
	      } 
		   catch (Exception e) 
		   {
			   urls= new String[0];
		   }
        return urls;
	}
	

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public ArrayList<OnlineKeypadThemeModelSky> get_url_as_asked(Activity activity)
	{
		pm = activity.getPackageManager();
		String[] mProjectIdArray=null;
		String[] mProjectNameArray=null;
		ArrayList<OnlineKeypadThemeModelSky> models = new ArrayList<OnlineKeypadThemeModelSky>();
		if(KeypadUtilsSky.isUpHoneycomb)
    	{
    	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	    StrictMode.setThreadPolicy(policy);
    	}

        // declaration start for web service    
		{
		final String SOAP_ACTIONname = "ns_keyboardo/get_name_as_asked";
	    final String METHOD_NAMEname = "get_name_as_asked";
	    final String NAMESPACE="ns_keyboardo";
	    final String URL="http://themes.example/keyboardo/ws_keyboardo.asmx?WSDL";
       // declaration end for web service
	    
	    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname); 
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    PropertyInfo pipackagename = new PropertyInfo();
	    pipackagename.setName("packagename");
	    // The package name is a fixed value, not read from the activity.
	    pipackagename.setValue("com.kkapps.myphotokeyboard");
	    request.addProperty(pipackagename);
	    envelope.setOutputSoapObject(request);
	    envelope.dotNet = true;
	    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        
       try 
	    {
	    	androidHttpTransport.call(SOAP_ACTIONname, envelope);
	    } 
	    catch (SocketTimeoutException e) 
	    {
	    	e.printStackTrace();
	    } 
	    catch (IOException e)
	    {
	    	e.printStackTrace();
	    } 
	    catch (XmlPullParserException e) 
	    {
	    	e.printStackTrace();
	    }
	        
         try 
	     {
            SoapObject result = (SoapObject) envelope.getResponse();
            mProjectNameArray = new String[result.getPropertyCount()];

	         for (int i = 0; i < result.getPropertyCount(); i++)
	        	 mProjectNameArray[i] = result.getProperty(i).toString();    
	      }     
	       catch (SoapFault fault)
           {
           	 mProjectNameArray= new String[0];
	      } 
		   catch (NullPointerException ex) 
		   {
			   Log.e("main", "null pointer "+ex);
			   mProjectNameArray= new String[0];
		   }
		}
      
			
	        // declaration start for web service    
			{
			final String SOAP_ACTIONname = "ns_keyboardo/get_name_as_asked";
		    final String METHOD_NAMEname = "get_name_as_asked";
		    final String NAMESPACE="ns_keyboardo";
		    final String URL="http://themes.example/keyboardo/ws_keyboardo.asmx?WSDL";
	       // declaration end for web service
		    
		    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname); 
		    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    PropertyInfo pipackagename = new PropertyInfo();
		    pipackagename.setName("packagename");
		    pipackagename.setValue("com.kkapps.myphotokeyboard");
		    request.addProperty(pipackagename);
		    envelope.setOutputSoapObject(request);
		    envelope.dotNet = true;
		    HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	        
	       try 
		    {
		    	androidHttpTransport.call(SOAP_ACTIONname, envelope);
		    } 
		    catch (SocketTimeoutException e) 
		    {
		    	e.printStackTrace();
		    } 
		    catch (IOException e)
		    {
		    	e.printStackTrace();
		    } 
		    catch (XmlPullParserException e) 
		    {
		    	e.printStackTrace();
		    }
		        
	         try 
		     {
	            SoapObject result = (SoapObject) envelope.getResponse();
	            mProjectIdArray= new String[result.getPropertyCount()];

		         for (int i = 0; i < result.getPropertyCount(); i++)
		        	 mProjectIdArray[i] = result.getProperty(i).toString();    
		      }     
		       catch (SoapFault fault)
	           {
	           	 mProjectIdArray= new String[0];
		      } 
			   catch (NullPointerException ex) 
			   {
				   Log.e("main", "null pointer "+ex);
				   mProjectIdArray= new String[0];
			   }
			}
			

		// Names and ids are paired by index: for id "abc" the model gets the name at the same
		// index and URLs ending in files/abc.png and files/abc.zip. If the name array is shorter,
		// the out-of-range index is caught here and the list keeps the models already added.
		try {
			for (int i = 0; i < mProjectIdArray.length; i++) {
				// Themes whose folder already exists under SDPATH are left out, so only themes not
				// yet downloaded are offered.
				if(!isFolderExist(mProjectIdArray[i]))
					models.add(new OnlineKeypadThemeModelSky(mProjectNameArray[i], "http://themes.example/keyboardo/files/"+mProjectIdArray[i]+".png", "http://themes.example/keyboardo/files/"+mProjectIdArray[i]+".zip"));
			}
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		
		 return models;
	}
	
		/**
		 * Finds the theme folder case-insensitively: the loop takes the on-disk spelling of a name
		 * that matches folderName ignoring case, so "Blue" finds a folder named "BLUE". When
		 * SDPATH is not a directory, listFiles returns null, the loop throws, and dir falls back
		 * to folderName.
		 */
		@SuppressLint("DefaultLocale")
		private boolean isFolderExist(String folderName)
		{
			String dir =folderName;
			// If no folder matches, dir stays lowercased, so the final check looks for the
			// lowercase name.
			dir=dir.toLowerCase();
			File Folder = new File(KeypadUtilsSky.SDPATH);
			
			try {
				for(File f : Folder.listFiles())
				 {
					try{
					 // Names shorter than three characters are never matched.
					 if(f.getName().length()>=3)
					 {
						if(f.getName().equalsIgnoreCase(dir))
						{
							dir=f.getName();
						}	
					 }
						
					}
					 catch (Exception e) {
						 dir=f.getName();
					}
				 }
			} catch (Exception e) {
				dir=folderName;
			}
	      
	        
	        
			// SDPATH is joined directly to the name here, with no separator added.
			File themeFolder = new File(KeypadUtilsSky.SDPATH+dir);
			if(themeFolder.isDirectory()&&themeFolder.exists())
				return true;
			else
				return false;
		}
}
