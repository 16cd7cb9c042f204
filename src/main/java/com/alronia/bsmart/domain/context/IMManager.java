/*
 * Runs chat over an IM service: logging in and registering, sending to one interlocutor, and
 * keeping incoming and outgoing messages in the master user's in-memory chat logs and in the
 * "chatlog" database table. Every instance registers a global listener that logs each incoming
 * message under its sender, fetching an unknown sender's profile with addUser, which calls
 * RemoteApi get_userId and then getBaseInfo. The constructor chosen sets the mode: the
 * callback-only form joins the broadcast and reports each sender's account, while the uid and
 * account forms bind to one interlocutor account and report the content of its messages to the
 * callback. sendMessage and getChatLogs(long) re-resolve the interlocutor whenever the uid asked
 * for differs from the current one.
 */
package com.alronia.bsmart.domain.context;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.util.Log;

import com.alronia.bsmart.Service.Database.DatabaseService;
import com.alronia.bsmart.Service.Http.HttpListener;
import com.alronia.bsmart.Service.Http.RemoteApi;
import com.alronia.bsmart.Service.p2p.IMCallback;
import com.alronia.bsmart.Service.p2p.IMListener;
import com.alronia.bsmart.Service.p2p.IMService;
import com.alronia.bsmart.domain.enity.User;
import com.alronia.bsmart.domain.enity.chatMessageEntity;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMManager extends BSmartContext implements IMListener {

	/**
	 * Used only to look up an interlocutor's account from a uid.
	 */
	private InfoProvider infoController;
	private User user;
	/**
	 * Current chat partner; sendMessage and getChatLogs(long) replace it when given another uid.
	 */
	private User interlocutor;
	private IMService imService;
	/**
	 * Receives what getMessage reports; only the constructors that take a callback set it.
	 */
	private ContextCallback contextCallback;
	private DatabaseService databaseService;
	/**
	 * The one account whose messages getMessage handles when not in broadcast mode;
	 * getChatLogs(String) rebinds it.
	 */
	private String account;

	private boolean isBroadcast = false;

	private final static String TAG = "IMManger";

	/**
	 * Each instance, whichever constructor is used, adds another global listener to the service.
	 */
	public IMManager() {
		imService = getIIMService();
		user = getDataManager().getMasterUser();
		infoController = new InfoProvider();
		/* 全局监听 */
		imService.addGrobalListener(new IMListener() {

			@Override
			public void getMessage(int type, final String sender, final String content) {
				// The master user may not have been loaded when the manager was built, so it is
				// read again here.
				if(user==null){
					user=getDataManager().getMasterUser();
				}
			
				final chatMessageEntity chatlog = new chatMessageEntity(sender, getDate(), content,
						true);
				
				// Each message is named after its own sender (this local, not the field): a cached
				// sender's log is stored at once. Otherwise the sender's profile is fetched first;
				// the log is named only if that fetch reports state 0, and stored either way.
				User interlocutor = getDataManager().getUser(sender);
				if(interlocutor!=null)
				{
					chatlog.setName(interlocutor.getName());
					chatlog.setImageUrl(interlocutor.getImage_url());
					user.insertChatlog(sender,chatlog);
					saveChatlog(chatlog);
				}
				else
				{
					System.out.println("sender = "+sender);

					addUser(sender, new ContextCallback() {					
						@Override
						public void response(int state, Object data) {
							if (state==ContextCallback.SUCC) {
							User interlocutor = (User) data;
							chatlog.setName(interlocutor.getName());
							chatlog.setImageUrl(interlocutor.getImage_url());
							}
							user.insertChatlog(sender, chatlog);
							saveChatlog(chatlog);
						}
					});
				}
			}
		});

		databaseService = getDatabaseService();
	}

	/**
	 * Broadcast mode: this manager hears every sender and reports only the sender's account.
	 */
	public IMManager(ContextCallback contextCallback) {
		this();
		isBroadcast = true;
		imService.addBroadcast(this);
		this.contextCallback = contextCallback;
	}

	/**
	 * An account that is null, empty or the text "null" counts as missing and is looked up by uid.
	 * In that case the listener is added only once the lookup succeeds; on failure account stays
	 * null and getMessage ignores every message.
	 */
	public IMManager(long uid, ContextCallback contextCallback) {
		this();

		interlocutor = getDataManager().getUser(uid);

		if (interlocutor.getAccount() == null
				|| interlocutor.getAccount().equals("") || interlocutor.getAccount().equals("null")) {
			infoController.getUseAccount(uid, new ContextCallback() {

				@Override
				public void response(int state, Object data) {
					if (state == ContextCallback.SUCC) {
						interlocutor.setAccount((String) data);
						account = (String) data;
						imService.addListener(interlocutor.getAccount(), IMManager.this);
					}
				}
			});
		} else {
			account = interlocutor.getAccount();
			imService.addListener(interlocutor.getAccount(), this);
		}

		this.contextCallback = contextCallback;

	}

	/**
	 * The listener is added at once under the given account, even while an unknown account's
	 * profile is still being fetched.
	 */
	public IMManager(String account, ContextCallback contextCallback) {
		this();
		
		this.account = account;
		interlocutor = getDataManager().getUser(this.account);
		// An account not cached yet is fetched, as an incoming message's sender is.
		if(interlocutor==null)
		{
			addUser(account, new ContextCallback() {
				@Override
				public void response(int state, Object data) {
					if (state == ContextCallback.SUCC) {
						interlocutor = (User) data;
					} else {
						// Not found: the chat goes on under the bare account, unnamed, as the global
						// listener keeps such a sender's messages.
						interlocutor = new User();
						interlocutor.setAccount(account);
					}
				}
			});
		}
		imService.addListener(this.account, this);

		imService = getIIMService();
		this.contextCallback = contextCallback;
	}

	/**
	 * Does nothing when there is no master user; needs both its account and password non-empty
	 * before trying to connect.
	 */
	public void reLogin(ContextCallback contextCallback) {

		if (user != null) {
			if (!user.getAccount().isEmpty() && !user.getPassword().isEmpty()) {// user
																				// 数据都有效
				tryLogin(user.getAccount(), user.getPassword(), contextCallback);

			} else {
				if(contextCallback!=null){
				contextCallback.response(ContextCallback.FAIL, "连接失败");
				}
			}
		}

	}

	/**
	 * Maps IMCallback.SUCC to SUCC and any other state to FAIL, passing the service's message
	 * through; a null callback is allowed.
	 */
	public void tryLogin(String account, String password,
			final ContextCallback contextCallback) {
		imService.connect(account, password, new IMCallback() {

			@Override
			public void opResult(int state, String msg) {

				if (contextCallback != null) {
					if (state == IMCallback.SUCC) {
						contextCallback.response(ContextCallback.SUCC, msg);
					} else {
						contextCallback.response(ContextCallback.FAIL, msg);
					}
				}
			}
		});
	}

	/**
	 * Sets the partner only if none is set yet; an existing one is kept.
	 */
	public void setInterlocutor(long uid) {
		if(interlocutor==null)
		{
			interlocutor = getDataManager().getUser(uid);	
		}
	}

	/**
	 * Uses the current partner's uid, so the overload keeps that partner.
	 */
	public void sendMessage(final String content,
			final ContextCallback contextCallback) {
		chatMessageEntity chatlog = new chatMessageEntity();
		chatlog.setText(content);
		
		sendMessage(interlocutor.getUid(),chatlog,contextCallback);
	}
	/**
	 * Fills the entry from the partner, adds it to the in-memory log under the partner's account
	 * and stores it before handing the text to the service. With no partner or no entry it only
	 * logs, and the callback is never called.
	 */
	public void sendMessage(long uid,chatMessageEntity chatlog,final ContextCallback contextCallback)
	{
		if(interlocutor==null||interlocutor.getUid()!=uid)
		{
			interlocutor = getDataManager().getUser(uid);
		}
		
		if (interlocutor == null) {
			Log.e(TAG, "interlocutor is null");
		} else if (chatlog == null) {
			Log.e(TAG, "chatlog is null");
		} else {
			
			chatlog.setName(interlocutor.getName());
			chatlog.setAccount(interlocutor.getAccount());
			chatlog.setDate(getDate());
			// false marks a sent message; incoming entries are built with true.
			chatlog.setMsgType(false);
			chatlog.setImg(interlocutor.getImage_bm());
			user.insertChatlog(interlocutor.getAccount(), chatlog);

			long userid=user.getUid();
			String json_chatlogs=chatlog.toJsonString();
			// 保存聊天记录到数据库
			ContentValues contentValues = new ContentValues();
			contentValues.put("id",userid);
			contentValues.put("content", json_chatlogs);
			databaseService.insert(userid, contentValues, "chatlog");
			System.out.println("send chatlog size = "+user.getChatLogs(interlocutor.getAccount()).size());

			imService.sendMessage(interlocutor.getAccount(),
					chatlog.getText(), new IMCallback() {
						@Override
						public void opResult(int state, String msg) {
							contextCallback
									.response(ContextCallback.SUCC, msg);

						}
					});
		}
		
	}
	
	/**
	 * Stored under the user's own id, as getMessage stores it: loadLocalData reads that id.
	 */
	private void saveChatlog(chatMessageEntity chatlog) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", user.getUid());
		contentValues.put("content", chatlog.toJsonString());
		databaseService.insert(user.getUid(), contentValues, "chatlog");
	}

	public boolean isConnected() {
		return imService.isConnected();
	}

	/**
	 * Same result mapping as tryLogin; the account is passed as both the first and third argument.
	 */
	public void tryReg(String account, String password,
			final ContextCallback contextCallback) {
		imService.regXmpp(account, password, account, new IMCallback() {

			@Override
			public void opResult(int state, String msg) {

				if (contextCallback != null) {
					if (state == IMCallback.SUCC) {
						contextCallback.response(ContextCallback.SUCC, msg);
					} else {
						contextCallback.response(ContextCallback.FAIL, msg);
					}
				}
			}
		});

	}

	/**
	 * Besides returning the log, rebinds account, so getMessage then handles that account's
	 * messages.
	 */
	public List<chatMessageEntity> getChatLogs(String account) {
		this.account = account;
		return user.getChatLogs(account);
	}

	public List<chatMessageEntity> getChatLogs(long uid) {
		if(interlocutor==null||interlocutor.getUid()!=uid)
		{
			interlocutor = getDataManager().getUser(uid);
		}
		return user.getChatLogs(interlocutor.getAccount());
	}
	
	public Bitmap getUserHeadImg(){
		return getDataManager().getMasterUser().getImage_bm();
	}
	
	public Bitmap getHeHeadImg(){

		return interlocutor.getImage_bm();
	}
	
	/**
	 * Month is zero-based in Calendar, hence +1. Fields are not zero-padded: 9:07 on day 5 of
	 * month 3 gives "year-3-5 9:7".
	 */
	private String getDate() {
		Calendar c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":"
				+ mins);
		return sbBuffer.toString();
	}
	
	/**
	 * Two lookups: the account yields the value of "user_account", which is used as the id for the
	 * profile request. The profile is cached in the data manager under its uid, with its account
	 * set to the one looked up.
	 */
	public void addUser(final String account,final ContextCallback contextCallback) {
		RemoteApi.get_userId(account, new HttpListener() {
			
			@Override
			public void succToRequire(String msg, String data) {
			
					try {
						
						JSONObject json = new JSONObject(data);
						final long rid = json.getLong("user_account");
						
						RemoteApi.getBaseInfo(rid, new HttpListener() {
							
							@Override
							public void succToRequire(String msg, String data) {
								User user = new User();
								user.loadWebData(data);
								user.setAccount(account);
								System.out.println("add User id " + user.getAccount());
								getDataManager().addUser(user.getUid(), user);
								// Every failure path below calls back with -1 and the message.
								contextCallback.response(ContextCallback.SUCC, user);
								
								
							}
							
							@Override
							public void failToRequire(String msg, String data) {
								contextCallback.response(ContextCallback.FAIL, msg);
							}
							
							@Override
							public void netWorkError(String msg, String data) {
								contextCallback.response(ContextCallback.FAIL, msg);
								
							}
						});
					
					} catch (JSONException e) {
			
						e.printStackTrace();
						contextCallback.response(ContextCallback.FAIL, "用户信息格式错误");
					}
				
			}
			
			@Override
			public void failToRequire(String msg, String data) {
				contextCallback.response(ContextCallback.FAIL, msg);
				
			}
			
			@Override
			public void netWorkError(String msg, String data) {
				contextCallback.response(ContextCallback.FAIL, msg);
				
			}
		});



	}


	/**
	 * The listener registered by the non-default constructors, by addListener or addBroadcast.
	 */
	@Override
	public void getMessage(int type, final String sender, final String content) {
		
		// A broadcast manager (MsgService) hears every sender and reports the sender's account.
		// Otherwise only messages from the current account are handled.
		if(isBroadcast)
		{
			contextCallback.response(ContextCallback.SUCC, sender);
		}
		else if(account!=null && sender.equals(account))
		{
			final chatMessageEntity chatlog = new chatMessageEntity(sender, getDate(), content,
					true);
			// The entry takes the partner's image, name and image URL, and is filed under the
			// partner's account.
			chatlog.setImg(interlocutor.getImage_bm());
			chatlog.setImageUrl(interlocutor.getImage_url());
			chatlog.setName(interlocutor.getName());
			user.insertChatlog(interlocutor.getAccount(), chatlog);

			// Stored under the user's own id, as sent messages are: loadLocalData reads that id.
			if(user!=null)
			{
				String json_chatlogs = chatlog.toJsonString();
				ContentValues contentValues = new ContentValues();
				contentValues.put("id", user.getUid());
				contentValues.put("content", json_chatlogs);
				databaseService.insert(user.getUid(), contentValues, "chatlog");
			}
						
			// Reports the message text, not the stored entry.
			contextCallback.response(ContextCallback.SUCC, content);

		}	
		
	}

}
