/*
 * Groups JNI entry points into native code with static methods that mostly forward their arguments
 * unchanged to the Application held in the static app field, returning its results. Because these
 * forwarding methods dereference app, it has to be assigned before the first of them runs. A few
 * methods return a fixed value or do nothing. The toast section keeps a main-looper Handler, the
 * current Toast and a lock object as shared static state. Its showMessage overloads funnel into
 * two variants, and each of those starts a new thread running a toast runnable.
 */
package com.garnorio.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garnorio.magicsword.Application;

import app.util.ToastResourceRunnable;
import app.util.ToastTextRunnable;

public class GarnorioUtils
{
    /**
     * Public and non-final, so any code can read or reassign this tag.
     */
    public static String TAG = "MS Utils";
    /**
     * Created when the class loads and bound to the main looper, so runnables posted to it run on
     * the UI thread whatever thread posts them.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    
    /**
     * The toast currently on show, kept alongside toastLock so toast code on different threads can
     * coordinate over a single monitor.
     */
    private static Toast currentToast = null;    
    private static Object toastLock = new Object();

    /**
     * Public static and assigned outside this class; calling a forwarding method while it is null
     * throws NullPointerException.
     */
    public static Application app;
    
/***************************jni連結部分***************************/
    
    public static native void nativeFacebookLogin(String string, String string2);    
    /**
     * These are native declarations with no Java body; calling one throws UnsatisfiedLinkError
     * unless a loaded library provides it.
     */
    public static native void nativeLoginFalse();
    public static native void nativeSetFacebookEmail(String email);
    public static native void nativeBackkeyEvent();
    public static native void nativeIAPSuccess(String  string );
    public static native void nativefail();
    public static native void nativeAppResume();
	public static native void nativeAppStop();
	public static native void nativeEmailInput();
	public static native void nativeGooglePlusLogin(String  userid, String token);
	public static native void nativeGPlusLoginSuccess( String string);
	public static native void nativeResultTerm( String result);
	public static native void nativeReviewDialog(String string);
	public static native void nativeFacebookLink( String token, String id, String email);
	public static native void nativeGooglePlusLink( String token, String id, String email);
	public static native void nativeGPlusIAPSuccess(String string);
	
	/**
	 * This is also a native declaration, despite standing apart from the native-prefixed group.
	 */
	public static native void SetMacAddress(String macAddress);
	
	
/*************************** end jni連結部分***************************/
	
    public static String StoragePath()
	{
    	return app.StoragePath();
    }
	
	public static void GoogleDoProcessIAP(final int tag, final int delay)
	{
		// tag and delay are handed to the Application unchanged; no validation happens here.
		app.DoProcessIAPbyGoogle(tag, delay);
	}
	
	//<!> linkAppSite 		
	public static void linkAppSite()
	{
		app.linkAppSite();
	}
	
	//<!> linkAppReviewSite 		
	public static void linkAppReviewSite()
	{
		app.showReviewEvent();
	}
	
	//<!> PORT_GetCountry 	
	 public static String PORT_GetCountry()
    {
	    return app.PORT_GetCountry();
    }
	 
	 //<!> linkFaceBook
		public static  void linkFaceBook()
		{
			app.linkFACEBOOK();
		}
		
		//link terms of agreement		
		public static void linkAgreeTerm(final int term)
		{
			app.linkAGREETERM(term);
		}
		// link help desk
		 public static void linkHelpDest()
		 {
			 app.linkHELPDEST();
		}
		
		// controller AD	
		 public static void ADController(final int onOff)
		 {
			app.PORT_AD_ONOFF(onOff);
		}
			
		
/********************  create directory   *****************************************************/		
		public static void createDir(String mDir)
		{
			app.createDir(mDir);
		}
		
/********************  facebook  functions   ********************************************************/		
	//<!> facebookLogin 
		public static void facebookLogin()
		{
			app.facebookLogin();
		}
		
	//<!> facebookLoginFail 
		public static void facebookLoginFail()
		{
			app.facebookLoginFail();
		}
		
	//<!> linkFacebookLogin 
		public static void linkFacebookLogin(String t_Url)//link 페이스북  	
		{
			
			app.facebookLink(t_Url);
		}
		
	//<!> facebookLogout 
		public static void facebookLogout()
		{
			app.facebookLogout();
		}
		
/********************  google login /logout  *********************************************************/	
		
	// googleLogin
		public static void loadedLoginData()
		{	
		
			// Always asks the Application for a Google login with the flag fixed to true.
			app.googleLogin(true);
		}
		
		//<!> googlePlusLogin 
		public static   void googlePlusLogin()
		{
			app.googlePlusLogin();
		}
		
		//<!> googlePlusLogout 
		public static void googlePlusLogout()
		{
			app.googlePlusLogout();	
		}
		
	//<!> linkGoogleLogin		
		public static void linkGoogleLogin(final String t_Url)
		{			
			app.googleLink(t_Url);	
		}
		
/********************  google achievement / leaderboard /  *********************************************************/
		//google Show Achievement
		public static void googleShowAchievement()
		{
			app.googleShowAchievement();
		}
		
		//google Show Leaderboard
		public static void googleShowLeaderboard()
		{
			app.googleShowLeaderboard();
		}
		
		//<!> GooglePlus SubmitLeaderBoard 
		public static void submitLeaderboard(final int rank, final int Type)
		{
			app.googleSubmitLeaderboard(rank, Type);
		}
		
		//<!> Achievement 
		public static void Achievement(final int code)
		{
			app.Achievement(code);
		}
/********************  GPlus friend  ,social *********************************************************/
		
		//<!> PORT_google_friend_get 
		public static void loadGoogleFriendList()//Google+朋友列表
		{
			app.loadGoogleFriendList();	
		}
		
		
		// googleSharing
		public static void  googleSharing()
		{
			app.googleSharing();
		}
		
		
		/********************  media play   *****************************************************/	
		
		public static void StartMusic(int type)
		{		
			app.StartMusic(type);
		}
		
		public static void StopMusic()
		{
			app.StopMusic();
		}
		
		
		/********************  GCM   *****************************************************/	
		
		public static void setGCMSTATUS(final int status)
		{
			app.setGCMSTATUS(status);
		}
		
		public static int getGCMSTATUS()
		{
			// Returns the status kept by the Application, not a copy stored in this class.
			return app.getGCMSTATUS();
		}
		
		public static int GCMREGIDLength()
		{
			return app.GCMREGIDLength();
		}
		
		public static String GCMREGID()
		{
			return app.GCMREGID();
		}
		
		
		public static void TitlePageEvent(String url, String title)
		{
			  app.startTitleWebView(url, title);
		 }
		
		public static void PageEvent(String s, String s2)
		{
		}
		
		public static void AdbrixFTE(int step)
		{
			app.AdbrixFTE(step);
		}
		
		public static void progressEnd()
		{
			app.progressEnd();
		}
		
		public static void progressStart()
		{
			app.progressStart();
		}
		
		public static void CALL_TERM(int i)
		{
			app.CALL_TERM(i);
		}
		
		/**
		 * Answers 0 on every call without consulting app, unlike GoogleDoProcessIAP, which
		 * forwards to it.
		 */
		public static int GarnorioIsProcessIAP() 
		{
			return 0;
		}
		
		public static void GarnorioDoProcessIAP(String ss, String tt, int delaymillsec, int retrycount) 
		{
		}
		
		public static int GetNetworkStatus() {
		   // The returned int is whatever the Application reports; this class gives the values no
		   // meaning.
		   return app.GetNetworkStatus();
		}
		
		public static void ExitGame(){
			app.ExitGame();
		}

		public static void InstallLastestVersion()
		{
			app.cb_InstallLastestVersion();
		}

		public static int GetIsFullScreenIME()
		{
			return app.GetIsFullScreenIME();
		}

		public static void DetectedBlueStacks() {
			app.DetectedBlueStacks();
		}

		public static void DetectedGenyMotion(){
			app.DetectedGenyMotion();
		}

		public static void GetMacAddress(){
			app.GetMacAddress();
		}

		/**
		 * The cheating check is decided entirely by the Application.
		 */
		public static boolean CheckCheating(){
			return app.CheckCheating();
		}
		
		public static void GameEndEvent()
		{
			app.GameEndEvent();
			
		}
		
		public static void LaunchCS(){
		}
		
		
///*******************ＴＯＡＳＴ************************ */
		
		public static Handler getMainHandler() 
		{
		   // Gives toast runnables access to the main-looper handler, so work started on
		   // background threads can reach the UI thread.
		   return mainHandler;
		}
		
		public static void setCurrentToast(Toast currentToast) 
		{
		   // This is a plain static write with no synchronization of its own; callers that need
		   // ordering use the monitor from getToastLock.
		   GarnorioUtils.currentToast = currentToast;
		}
		
		public static Toast getCurrentToast() 
		{
		   return currentToast;
		}
		
		public static Object getToastLock() 
		{
		   return toastLock;
		}
		
		public static void showMessage(String message) 
		{
		   // Uses LENGTH_SHORT; showMessageLong is the same path with LENGTH_LONG.
		   showMessage(message, Toast.LENGTH_SHORT);
		}
		
		public static void showMessageLong(String message) 
		{
		   showMessage(message, Toast.LENGTH_LONG);
		}
		
		@SuppressWarnings("static-access")
		public static void showMessage(int resId) 
		{
		   showMessage(resId, Toast.LENGTH_SHORT);
		}
		
		public static void showMessage(String message, int duration) 
		{
		   // Starts a new thread for every message, so the call returns at once from any thread;
		   // the runnable receives only the text and the duration.
		   new Thread(new ToastTextRunnable(message, duration)).start();
		}
		
		public static void showMessage(int resId, int duration) 
		{
		   // Takes the same route as the text variant, but hands a string resource id to
		   // ToastResourceRunnable instead of text.
		   new Thread(new ToastResourceRunnable(resId, duration)).start();
		}
		
}
