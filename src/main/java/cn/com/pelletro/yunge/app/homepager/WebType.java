package cn.com.pelletro.yunge.app.homepager;

/**
 * getWebType picks one of these from a url, and getTitleType maps each to a title style number.
 */
public enum WebType {
    //百度地图类型
    baiduMap,
    //详情页类型
    activityDetail,
    //赞助详情
    sponsor,
    //直播页
    livePlay,
    //报名页
    applyWeb,
    //音乐会详情
    musical,
    //一般界面
    defaultType,
    //点评页
    reviewWeb,
    //抽奖活动页
    lotteryActivity
    ;
}
