/*
 * Loads the master user's feed of posts from the remote API into the data manager, searches it,
 * publishes new posts, and fetches post images and posters' head images. Each loader starts a
 * RemoteApi request with the master user's uid, lets the data manager parse a successful reply
 * before calling the caller's ContextCallback with SUCC or FAIL, and returns the data manager's
 * list as it stands when the request call returns. Head-image requests are grouped per poster uid
 * in getHeadImgListener, so one fetch serves every caller waiting on that poster.
 */
package com.alronia.bsmart.domain.context;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.Http.HttpFileListener;
import com.alronia.bsmart.Service.Http.HttpImgListener;
import com.alronia.bsmart.Service.Http.HttpListener;
import com.alronia.bsmart.Service.Http.RemoteApi;
import com.alronia.bsmart.domain.enity.DynamicInfo;
import com.alronia.bsmart.domain.enity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicInfoController extends BSmartContext {

	/**
	 * Master user read once at construction; its uid goes with every remote request here.
	 */
	private User user;
	/**
	 * Callbacks waiting for a poster's head image, keyed by poster uid. An entry lives from the
	 * first miss for that uid until notifyListeners removes it.
	 */
	private Map<Long,List<ContextCallback>> getHeadImgListener;
	public DynamicInfoController(){
		user = getDataManager().getMasterUser();
		getHeadImgListener = new HashMap<Long,List<ContextCallback>>();
	}

	/**
	 * Returns the data manager's list at once rather than waiting for the reply, so callers
	 * re-read it when the callback reports SUCC. Both failure kinds give the same message.
	 */
	public List<DynamicInfo> getDynamicInfos(final ContextCallback contextCallback){

		RemoteApi.getDynamic(user.getUid(), new HttpListener() {
			
			@Override
			public void succToRequire(String msg, String data) {
				// Parsed before the callback, so a caller re-reading the list on SUCC sees the new
				// posts.
				getDataManager().handleJsonForDynamicInfos(data);
				contextCallback.response(ContextCallback.SUCC, "");
			}
			
			@Override
			public void failToRequire(String msg, String data) {
				contextCallback.response(ContextCallback.FAIL, "获取失败");
				
			}
			
			@Override
			public void netWorkError(String msg, String data) {
				contextCallback.response(ContextCallback.FAIL, "获取失败");
				
			}
		});
		return getDataManager().getDynamicInfos();
	}
	
	/**
	 * Searches by the keyword Dword; results are kept in the data manager's separate find list,
	 * not the main feed.
	 */
	public List<DynamicInfo> getFindDynamicInfos(final ContextCallback contextCallback,String Dword){

		RemoteApi.findDynamic(user.getUid(),Dword, new HttpListener() {
			
			@Override
			public void succToRequire(String msg, String data) {
				getDataManager().handlerJsonForFindDynamicInfos(data);
				contextCallback.response(ContextCallback.SUCC, "");
			}
			
			@Override
			public void failToRequire(String msg, String data) {
				contextCallback.response(ContextCallback.FAIL, "获取失败");
				
			}
			
			@Override
			public void netWorkError(String msg, String data) {
				contextCallback.response(ContextCallback.FAIL, "获取失败");
				
			}
		});
		return getDataManager().getFindDynamicInfos();
	}
	
	/**
	 * pos indexes the data manager's main feed, not the find list. The returned list is live: its
	 * slots stay null until each image arrives, and the callback gets pos once per loaded image.
	 */
	public List<Bitmap> getImages(final int pos,final ContextCallback contextCallback){

		
		final DynamicInfo dynamicInfo = getDataManager().getDynamicInfos().get(pos);
		int len = dynamicInfo.getImage().size();
		// Starts at the count already requested, so images asked for earlier are not requested
		// again. With 2 of 5 requested, indices 2 to 4 are fetched: each gets a null slot at once
		// and is set there when it arrives, so the images keep the files' order.
		for(int i=len;i<dynamicInfo.getImageFiles().size();i++){
			final int index = i;
			dynamicInfo.getImage().add(null);
			getHttpRequest().getPhoto(pos, dynamicInfo.getImageFiles().get(i), new HttpImgListener() {
				
				@Override
				public void succToImg(int pos, Bitmap img) {
					// The entry that asked, not whichever one is at pos once the list has changed.
					dynamicInfo.getImage().set(index, img);
					contextCallback.response(ContextCallback.SUCC, pos);
				}
			});
		}
		return dynamicInfo.getImage();
	}

	/**
	 * Works on any list passed in, main or search. While the entry has no head image it returns
	 * the launcher icon as a placeholder, and the callback fires with pos once the image is set,
	 * so the caller asks again. The one-element array gives the listener the entry to fill.
	 */
	public Bitmap getHeadImg(final List<DynamicInfo> dynamicInfos, final int pos, final ContextCallback contextCallback) {
		

		final DynamicInfo[] dynamicInfo = new DynamicInfo[1];
		dynamicInfo[0] = dynamicInfos.get(pos);
		
		if(dynamicInfo[0].getIm_head() == null){
			final long uid = dynamicInfo[0].getUid();
			
			List<ContextCallback> list = getHeadImgListener.get(uid);
			// A later miss for a poster already being fetched only joins the waiting list.
			// Example: pos 3 then pos 7, both by uid 42, start one fetch; both callbacks get pos
			// 3, and the next call for pos 7 finds the image in the cache.
			if(getHeadImgListener.get(uid)!= null){
				list.add(contextCallback);
			}else{
				List<ContextCallback> newlist = new ArrayList<ContextCallback>();
				getHeadImgListener.put(uid, newlist);
				newlist.add(contextCallback);

				// On a cache hit the entry is filled and the callbacks run before this method
				// returns the placeholder.
				Bitmap cachedBitmap = getBitmapFromCache(dynamicInfo[0].getIm_url());
				if (cachedBitmap == null) {
					getHttpRequest().getPhoto(pos, dynamicInfo[0].getIm_url(),
							new HttpImgListener() {

								@Override
								public void succToImg(int pos,Bitmap img) {

									dynamicInfo[0].setIm_head(img);
									// Cached first: callbacks that joined for the same poster read it from there.
									saveBitmapToCache(dynamicInfo[0].getIm_url(), img);
									
									notifyListeners(uid,pos);
								}
							});
				}else {
					dynamicInfo[0].setIm_head(cachedBitmap);
					notifyListeners(uid,pos);
				}
				
			}

			return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		}
		return dynamicInfo[0].getIm_head();
	}

	/**
	 * Calls each waiting callback with the pos of the request that started the fetch, then drops
	 * the uid's entry, so the next miss for that poster starts a fresh lookup.
	 */
	private void notifyListeners(long rid,int pos){
		List<ContextCallback> list = getHeadImgListener.get(rid);
		for(int i=0;i<list.size();i++){
			list.get(i).response(ContextCallback.SUCC, pos);
		}
		
		list.clear();
		getHeadImgListener.remove(rid);
	}
	
	/**
	 * Builds the post from the master user, the text and the image file paths. The outcome reaches
	 * the caller only through the callback; nothing is added to the local lists.
	 */
	public void releaseDynamicInfo(String content,List<String> imgfiles,final ContextCallback contextCallback) {

		DynamicInfo dynamicInfo = new DynamicInfo(user);
		dynamicInfo.setContent(content);
		dynamicInfo.setImgfiles(imgfiles);
		RemoteApi.add_Dynamic(dynamicInfo,new HttpFileListener() {
			
			@Override
			public void succToFile() {
				contextCallback.response(ContextCallback.SUCC, "发布成功");
				
			}
			
			@Override
			public void failToFile() {
				contextCallback.response(ContextCallback.FAIL, "发布失败");
				
			}
		} );
	}

	
	/**
	 * Same request as getDynamicInfos, but the reply goes to the update handler and the messages
	 * speak of updating.
	 */
	public List<DynamicInfo> updateDynamicInfos(final ContextCallback contextCallback) {// 更新
		
		RemoteApi.getDynamic(user.getUid(), new HttpListener() {
			
			@Override
			public void succToRequire(String msg, String data) {
				getDataManager().handleJsonForUpdateDynamicInfos(data);
				contextCallback.response(ContextCallback.SUCC, "更新成功");
				
			}
			
			@Override
			public void failToRequire(String msg, String data) {
				contextCallback.response(ContextCallback.FAIL, "更新失败");
				
			}
			
			@Override
			public void netWorkError(String msg, String data) {
				contextCallback.response(ContextCallback.FAIL, "更新失败");
				
			}
		});
		return getDataManager().getDynamicInfos();
	}

	
	/**
	 * Pages back through older posts, using the did of the oldest loaded post as the cursor. An
	 * empty feed falls back to a normal first load.
	 */
	public List<DynamicInfo> getOldDynamicInfos(final ContextCallback contextCallback) {// 刷新
		
		List<DynamicInfo> dynamicInfoList = getDataManager().getDynamicInfos();
		
		if (dynamicInfoList.size() == 0) {
			getDynamicInfos(contextCallback);
		}else{
			long did = dynamicInfoList.get(dynamicInfoList.size()-1).getDid();
			
			RemoteApi.getOldDynamic(user.getUid(), did, new HttpListener() {
				
				@Override
				public void succToRequire(String msg, String data) {
					getDataManager().handleJsonForOldDynamicInfos(data);
					contextCallback.response(ContextCallback.SUCC, "更新成功");
					
				}
				
				@Override
				public void failToRequire(String msg, String data) {
					contextCallback.response(ContextCallback.FAIL, "更新失败");
					
				}
				
				@Override
				public void netWorkError(String msg, String data) {
					contextCallback.response(ContextCallback.FAIL, "更新失败");
					
				}
			});
			
			
			// Re-read after the request call, so the caller gets whatever list the data manager
			// now holds.
			dynamicInfoList = getDataManager().getDynamicInfos();
		}
		return dynamicInfoList;
	}

	/**
	 * getFindDynamicInfos with its arguments swapped; both return the data manager's find list.
	 */
	public List<DynamicInfo> findDynamicInfos(String Dword,ContextCallback contextCallback){

		getFindDynamicInfos(contextCallback, Dword);
		
		return getDataManager().getFindDynamicInfos();
	}
}
