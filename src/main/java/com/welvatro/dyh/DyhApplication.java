/*
 * Holds app-wide state in the Application object: the signed-in user, the INIT reply, the last
 * position and a few values that screens pass to each other, each behind a plain getter and
 * setter. onCreate stores the instance for the static getInstance and sets up the image loader
 * with its default configuration. DyhNetWorker reads the user from here to add the token to
 * requests. Nothing in this class saves these values, so they live only as long as the process.
 */
package com.welvatro.dyh;

import android.app.Application;

import com.welvatro.dyh.model.Position;
import com.welvatro.dyh.model.SysInitInfo;
import com.welvatro.dyh.model.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app: keeps the signed-in user, the INIT reply, the last position, and the picks one
 * screen hands to another.
 */
public class DyhApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static DyhApplication application;
	/**
	 * While null, DyhNetWorker.params adds no token. Once it is set, every request without its own
	 * token key carries this user's token.
	 */
	private User user;
	private SysInitInfo sysInitInfo;
	private Position position;
	private boolean issearchfish;
	private String field_id;
	private String sitenameto;
	private boolean issearchfriend;
	private String client_id;
	private String nickname;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static DyhApplication getInstance() {
		return application;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public SysInitInfo getSysInitInfo() {
		return sysInitInfo;
	}

	public void setSysInitInfo(SysInitInfo sysInitInfo) {
		this.sysInitInfo = sysInitInfo;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		this.position = position;
	}

	public boolean isIssearchfish() {
		return issearchfish;
	}

	public void setIssearchfish(boolean issearchfish) {
		this.issearchfish = issearchfish;
	}

	public String getField_id() {
		return field_id;
	}

	public void setField_id(String field_id) {
		this.field_id = field_id;
	}

	public String getSitenameto() {
		return sitenameto;
	}

	public void setSitenameto(String sitenameto) {
		this.sitenameto = sitenameto;
	}

	public boolean isIssearchfriend() {
		return issearchfriend;
	}

	public void setIssearchfriend(boolean issearchfriend) {
		this.issearchfriend = issearchfriend;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
