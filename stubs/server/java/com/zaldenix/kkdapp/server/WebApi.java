/*
 * Part of the stand-in for the platform's server (see StandInServer): what the web pages and the
 * live room use — the live home and a video's detail, likes and shares, the reset of an
 * unfinished risk assessment — and the files the app shows or downloads: the web pages the seed
 * names, the bids' contracts (page and PDF), the update package and the videos' HLS streams.
 */
package com.zaldenix.kkdapp.server;

import static com.zaldenix.kkdapp.server.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldenix.kkdapp.server.StandInServer.Fail;
import com.zaldenix.kkdapp.server.StandInServer.Req;
import com.zaldenix.kkdapp.server.StandInServer.Style;
import com.zaldenix.kkdapp.server.State.Bid;
import com.zaldenix.kkdapp.server.State.User;
import com.zaldenix.kkdapp.server.State.Video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class WebApi {

    /** videoType of a live broadcast (played from hlsUrl) and of a recording (from vodUrl). */
    static final int TYPE_LIVE = 10;
    static final int TYPE_REPLAY = 20;
    /** videoStatus of a broadcast that is on or announced, and of a replay. */
    static final int STATUS_LIVE = 10;
    static final int STATUS_REPLAY = 20;
    /** shareAuth of a video that may be shared. */
    static final int SHARE_ALLOWED = 10;

    private final StandInServer server;
    private final State state;

    WebApi(StandInServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.app("video/getLiveInfo", Style.CORE, false, this::liveInfo);
        server.app("video/getLiveDetail", Style.CORE, false, this::liveDetail);
        server.app("video/doLike", Style.CORE, true, this::doLike);
        server.app("video/doShare", Style.CORE, false, this::doShare);
        server.app("backRiskTotal.do", Style.CORE, true, this::backRiskTotal);

        server.app("apk/kkdapp.apk", Style.IMAGE, false, r -> updatePackage());
        for (final Bid b : state.bids.values()) {
            server.app("contract/" + b.bidId + ".pdf", Style.IMAGE, false,
                    r -> Documents.pdf(contractTitle(b), contractLines(b)));
            server.app("contract/" + b.bidId + ".html", Style.IMAGE, false,
                    r -> Documents.html(contractTitle(b), String.join(" ", contractLines(b)), "", ""));
        }
        for (JsonElement e : state.seed.getAsJsonArray("pages")) {
            final JsonObject p = e.getAsJsonObject();
            server.sh(p.get("path").getAsString(), Style.IMAGE, false, r -> Documents.html(
                    p.get("title").getAsString(), p.get("text").getAsString(),
                    p.get("button").getAsString(), p.get("onclick").getAsString()));
        }
        for (final Video v : state.videos.values()) {
            server.app("media/" + v.vid + ".m3u8", Style.IMAGE, false, r -> {
                long now = System.currentTimeMillis();
                return Documents.playlist(v.vid + ".ts", v.live(now), (now - v.beginTime) / 1000,
                        (v.endTime - v.beginTime) / 1000);
            });
            server.app("media/" + v.vid + ".ts", Style.IMAGE, false, r -> Documents.segment());
        }
    }

    // ---- live ----------------------------------------------------------------------------------

    /**
     * LiveHomeData: the broadcast on now, the next one announced, and a page of the replays,
     * newest first.
     */
    private JsonElement liveInfo(Req r) {
        long now = System.currentTimeMillis();
        int pageNo = Math.max(1, r.i("pageNo", 1));
        int pageSize = Math.max(1, r.i("pageSize", 10));
        Video current = null;
        Video next = null;
        List<Video> replays = new ArrayList<Video>();
        for (Video v : state.videos.values()) {
            if (v.live(now)) {
                current = v;
            } else if (v.beginTime > now) {
                if (next == null || v.beginTime < next.beginTime) {
                    next = v;
                }
            } else {
                replays.add(v);
            }
        }
        replays.sort((a, b) -> Long.compare(b.beginTime, a.beginTime));
        JsonArray history = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(replays.size(), pageNo * pageSize); i++) {
            history.add(videoJson(replays.get(i), now, 0));
        }
        return obj("currentVideo", current == null ? null : videoJson(current, now, 0),
                "nextVideo", next == null ? null : videoJson(next, now, 0),
                "pageSize", pageSize,
                "totalCount", replays.size(),
                "historyVideos", history);
    }

    /**
     * LiveDetailData: the video (its views counted up by one, the avatars of its latest likers),
     * a page of the other replays, and whether the signed-in user liked it.
     */
    private JsonElement liveDetail(Req r) {
        Video v = video(r);
        long now = System.currentTimeMillis();
        v.playCount++;
        int pageNo = Math.max(1, r.i("pageNo", 1));
        int pageSize = Math.max(1, r.i("pageSize", 6));
        List<Video> related = new ArrayList<Video>();
        for (Video o : state.videos.values()) {
            if (o != v && o.endTime <= now) {
                related.add(o);
            }
        }
        related.sort((a, b) -> Long.compare(b.beginTime, a.beginTime));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(related.size(), pageNo * pageSize); i++) {
            list.add(videoJson(related.get(i), now, 0));
        }
        return obj("video", videoJson(v, now, Math.max(0, r.i("avatarCnt", 0))),
                "relatedVideos", list,
                "isLiked", r.user != null && v.likers.contains(r.user.customerId));
    }

    private JsonElement doLike(Req r) {
        Video v = video(r);
        if (v.likers.contains(r.user.customerId)) {
            throw new Fail(1, "您已经赞过了");
        }
        v.likers.add(0, r.user.customerId);
        return obj("likeCount", v.likeCount());
    }

    private JsonElement doShare(Req r) {
        Video v = video(r);
        if (v.shareAuth != SHARE_ALLOWED) {
            throw new Fail(1, "该视频不支持分享");
        }
        v.shareCount++;
        return obj("shareCount", v.shareCount);
    }

    private Video video(Req r) {
        Video v = state.videos.get(r.p("vid"));
        if (v == null) {
            throw new Fail(1, "视频不存在");
        }
        return v;
    }

    /** A video as LiveHomeDataLive reads it; with avatars > 0, that many liker avatars. */
    private JsonObject videoJson(Video v, long now, int avatars) {
        boolean replay = v.endTime <= now;
        JsonArray likers = new JsonArray();
        for (String id : v.likers) {
            User u = state.userById(id);
            if (likers.size() < avatars && u != null) {
                likers.add(u.headUrl);
            }
        }
        String stream = state.baseUrl + "media/" + v.vid + ".m3u8";
        return obj("vid", v.vid,
                "programa", v.programa,
                "videoType", replay ? TYPE_REPLAY : TYPE_LIVE,
                "videoCode", v.videoCode,
                "videoName", v.videoName,
                "programName", v.programName,
                "videoDesc", v.videoDesc,
                "beginTime", v.beginTime,
                "liveEndTime", v.endTime,
                "rtmpUrl", "",
                "flvUrl", "",
                "hlsUrl", replay ? "" : stream,
                "vodUrl", replay ? stream : "",
                "coverUrl", v.coverUrl,
                "videoStatus", replay ? STATUS_REPLAY : STATUS_LIVE,
                "shareAuth", v.shareAuth,
                "recommend", v.live(now) ? 1 : 0,
                "playCount", v.playCount,
                "shareCount", v.shareCount,
                "likeCount", v.likeCount(),
                "likerAvatars", avatars > 0 ? likers : null);
    }

    // ---- risk assessment -----------------------------------------------------------------------

    /** Drops the answers of an assessment the user left unfinished; a finished result stays. */
    private JsonElement backRiskTotal(Req r) {
        r.user.riskAnswers.clear();
        return obj();
    }

    // ---- files ---------------------------------------------------------------------------------

    /** The latest version's package, as appUpdate.do offers it. */
    private byte[] updatePackage() {
        JsonObject latest = state.seed.getAsJsonObject("appUpdate");
        return Documents.apk(latest.get("packageName").getAsString(), latest.get("versionCode").getAsInt(),
                latest.get("appVersion").getAsString());
    }

    private static String contractTitle(Bid b) {
        return "借款协议（" + b.bidTitle + "）";
    }

    private static List<String> contractLines(Bid b) {
        int rate = b.interest + b.extraInterest;
        return Arrays.asList("协议编号：" + b.bidNumber,
                "项目名称：" + b.bidTitle,
                "借款总额：" + State.yuan(b.bidAmount) + "元",
                "年化利率：" + String.format(java.util.Locale.US, "%.2f", rate / 100.0) + "%",
                "借款期限：" + b.bidPeriod + ("月".equals(b.bidPeriodType) ? "个月" : "天"),
                "出借人与借款人经平台撮合订立本协议，各方应按约履行。");
    }
}
