package cn.com.pelletro.yunge.app.homepager.request;

/**
 * 按类型查询活动 (declared by HomePagerByTagAndTypeActivity, which loads by tag instead)
 */
public class RequestActivityByType {
}
