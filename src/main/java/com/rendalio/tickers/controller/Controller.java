/*
 * Publishes a Facebook feed story through the shared Facebook wrapper, logging in first when there
 * is no session. Only a completed publish is reported, through an optional callback.
 */
package com.rendalio.tickers.controller;

import com.rendalio.tickers.common.SharedObject;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

public class Controller {
	
	private static Controller mInstnace = null;
	
	private Controller(){};
	
	public static Controller getInstance(){
		if(mInstnace == null){
			mInstnace = new Controller();		
		}
			
		return mInstnace;
	}
	
	/**
	 * When logged out, publishing happens only in onLogin. A failed or refused login leaves the
	 * story unpublished and the listener never called.
	 */
	public void publishStory(final Feed feed, final OnFBListener onFBListener){
		if(!SharedObject.facebook.isLogin()){
			// Log in first, then publish once login succeeds
			SharedObject.facebook.login(new OnLoginListener() {
				
				@Override
				public void onThinking() {
					
				}
				
				@Override
				public void onNotAcceptingPermissions(Permission.Type type) {
					
				}
				
				@Override
				public void onLogin() {
					publishStoryImpl(feed,onFBListener);
				}
				
				@Override
				public void onFail(String reason) {
					
				}
				
				@Override
				public void onException(Throwable throwable) {
					
				}
			});	
		}else{
			publishStoryImpl(feed, onFBListener);
		}				
	}
	
	private void publishStoryImpl(Feed feed, final OnFBListener onFBListener){
		SharedObject.facebook.publish(feed, false, new OnPublishListener() {	
			@Override
			public void onFail(String reason) {
				
			}
			
			@Override
			public void onException(Throwable throwable) {
				
			}
			
			@Override
			public void onComplete(String response) {
				// The listener may be null, since it is checked here. Publish failures and
				// exceptions never reach it.
				if(onFBListener != null)onFBListener.onPublishComplete();
			}
		});
	}
	
	/**
	 * Callback whose single method runs only after a publish completes.
	 */
	public interface OnFBListener{
		public void onPublishComplete();
	}
}
