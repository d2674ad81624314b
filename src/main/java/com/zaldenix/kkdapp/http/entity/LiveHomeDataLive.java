/*
 * Holds one video entry: identifiers, stream and cover addresses, timing, status codes, counters
 * and a like-animation position. Every field is read and written through plain accessor pairs that
 * store and return values unchanged, with no validation and no derived values. The class
 * implements Serializable, so an instance can go through Java object serialization. The field
 * types are strings, numbers, a boolean and a list of strings; that list serializes only if the
 * list object assigned to it is itself serializable.
 */
package com.zaldenix.kkdapp.http.entity;

import java.io.Serializable;
import java.util.List;

public class LiveHomeDataLive implements Serializable {

	/**
	 * Fixed at 1. Changing it makes Java reject instances serialized under the old value with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	//分享的地址
	private String shareUrl;
	private String vid;
	//节目的ID
	private long programa;
	//节目的类别
	private long videoType;
	//视屏编号
	private String videoCode;
	//视屏名称--推荐使用
	private String videoName;
	//节目名称
	private String programName;
	//视屏的描述
	private String videoDesc;
	//开始时间
	private long beginTime;
	//结束时间
	private long liveEndTime;
	//视屏推流地址
	private String rtmpUrl;
	//视屏播放地址flv
	private String flvUrl;
	//视屏播放地址hls
	private String hlsUrl;
	//视屏点播地址
	private String vodUrl;
	//视屏封面的地址
	private String coverUrl;
	//视屏状态:1,直播; 2,回播; 3.轮播
	private long videoStatus;
	//状态分享权限:0,不能分享; 1,可以分享
	private long shareAuth;
	//推荐直播间:0,当天首页;1,推荐直播间
	private long recommend;
	//浏览的次数
	private int playCount;
	//分享的次数
	private long shareCount;
	//点赞的次数
	private int likeCount;
	
	/**
	 * Null until setLikerAvatars is called. The setter keeps the caller's list object, and
	 * getLikerAvatars hands back that same object, so a change made through either reference is
	 * seen through both.
	 */
	private List<String> likerAvatars;
	
	//是否正在直播
	private boolean isLiving;
	
	/**点赞动画集合位置记录*/
	private int mPosition = 0;
	
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public long getPrograma() {
		return programa;
	}
	public void setPrograma(long programa) {
		this.programa = programa;
	}
	public long getVideoType() {
		return videoType;
	}
	public void setVideoType(long videoType) {
		this.videoType = videoType;
	}
	public String getVideoCode() {
		return videoCode;
	}
	public void setVideoCode(String videoCode) {
		this.videoCode = videoCode;
	}
	
	public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public String getVideoDesc() {
		return videoDesc;
	}
	public void setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
	}
	public long getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	public long getLiveEndTime() {
		return liveEndTime;
	}
	public void setLiveEndTime(long liveEndTime) {
		this.liveEndTime = liveEndTime;
	}
	public String getRtmpUrl() {
		return rtmpUrl;
	}
	public void setRtmpUrl(String rtmpUrl) {
		this.rtmpUrl = rtmpUrl;
	}
	public String getFlvUrl() {
		return flvUrl;
	}
	public void setFlvUrl(String flvUrl) {
		this.flvUrl = flvUrl;
	}
	public String getHlsUrl() {
		return hlsUrl;
	}
	public void setHlsUrl(String hlsUrl) {
		this.hlsUrl = hlsUrl;
	}
	public String getVodUrl() {
		return vodUrl;
	}
	public void setVodUrl(String vodUrl) {
		this.vodUrl = vodUrl;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public long getVideoStatus() {
		return videoStatus;
	}
	/**
	 * Accepts any long; nothing here restricts it to the 1, 2 and 3 status codes noted on the
	 * field.
	 */
	public void setVideoStatus(long videoStatus) {
		this.videoStatus = videoStatus;
	}
	public long getShareAuth() {
		return shareAuth;
	}
	public void setShareAuth(long shareAuth) {
		this.shareAuth = shareAuth;
	}
	public long getRecommend() {
		return recommend;
	}
	public void setRecommend(long recommend) {
		this.recommend = recommend;
	}
	public int getPlayCount() {
		return playCount;
	}
	/**
	 * playCount and likeCount are int, so they top out at 2,147,483,647, while shareCount is a
	 * long.
	 */
	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}
	public long getShareCount() {
		return shareCount;
	}
	public void setShareCount(long shareCount) {
		this.shareCount = shareCount;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public List<String> getLikerAvatars() {
		return likerAvatars;
	}
	public void setLikerAvatars(List<String> likerAvatars) {
		this.likerAvatars = likerAvatars;
	}
	/**
	 * Named in the boolean bean style, so tools that derive property names from accessors see this
	 * pair as the property living rather than isLiving.
	 */
	public boolean isLiving() {
		return isLiving;
	}
	public void setLiving(boolean isLiving) {
		this.isLiving = isLiving;
	}
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	
	public int getmPosition() {
		return mPosition;
	}
	/**
	 * mPosition starts at 0 and changes only through this setter; nothing here ties it to the size
	 * of likerAvatars.
	 */
	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
	}
	
}
