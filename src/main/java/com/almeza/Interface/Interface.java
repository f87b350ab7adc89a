/*
 * Holds the app's shared constants: the server base address, endpoint paths that carry no host,
 * category keys and labels for list screens, the hot-search terms, and two mutable static height
 * values. Every member is static, so all classes read one copy, and the two height values act as
 * process-wide shared state.
 */
package com.almeza.Interface;

/**
 * APP全部的接口
 */
public class Interface {
    // 正式接口
     public static final String baseUrl = "https://app.discountmall.example";
    //登录
    public static final String LOGIN = "/Home/Zhuce";

    //banner
    public static final String BANNER = "/Home/Ad/android";

    //搜索
    public static final String SEARCH = "/Home/Sfgoods";

    //抢购
    public static final String QIANGGOU = "/Home/Qianggou";

    //九块九包邮
    public static final String NINEPRICE = "/Home/Nineprice";

    //签到获取返利参数
    public static final String SIGN_IN = "/Home/Qiandao";

    //返利结果返回的信息
    public static final String XINXI = "/Home/Qiandao/xinxi";

    //我的零钱明细
    public static final String MINGXI = "/Home/Mingxi";

    //提现
    public static final String TIXIAN = "/Home/Tixian";

    //首页
    public static final String SHOUYE = "/Home/Shouye";

    //常规类目
    public static final String LEIMU = "/Home/Shouye/qianduan";

    //版本号更新
    public static final String VERSION_UPDATE = "/Home/Version";

    // 推广myApp_id
    public static final String TaoKe_pid = "YOUR_TAOKE_PID";

    //获取主界面高度
    public static int MAIN_HEIGHT = 0;

    /**
     * Not final, like MAIN_HEIGHT: it starts at 0 and keeps whatever value was last assigned to it
     * for the life of the process.
     */
    public static int height = 0;

    //分享
    public static final String SHARE = "/Home/Yq/fenxiang";

    //填写邀请码
    public static final String TIANXIE = "/Home/Yq/yq_tianxie";

    //获取零元购的数据
    public static final String LINGJIFEN = "/Home/Dingdan";

    //获取零元购的剩余积分
    public static final String REQUEST_JIFEN = "/Home/Dingdan/ljf";


    //添加支付宝
    public static final String ALIPAY = "/Home/Alipay";

    //分类
    public static final String FENLEI = "/Home/Fenlei";

    /**
     * Eight lowercase keys kept in this order; any code that picks one by index depends on that
     * order.
     */
    public static final String[] NINEPRICE_TYPE = {
            "fushi" ,
            "jujia" ,
            "muying" ,
            "meishi" ,
            "xiebaopeishi" ,
            "meizhuang" ,
            "shuma" ,
            "wenti"
    };

    /**
     * Twelve category labels in display order.
     */
    public static final String[] QIANGGOU_TYPE = {
            "女装" ,
            "男装" ,
            "母婴" ,
            "女鞋" ,
            "男鞋" ,
            "包包" ,
            "居家" ,
            "美食" ,
            "家电" ,
            "配饰" ,
            "化妆品" ,
            "文体"
    };

    /**
     * Four hot-search terms. DiscountsearchActivity uses the array length as its hot grid item
     * count and uses a clicked grid position as the index, so editing this array changes both.
     */
    public static final String[] TOPSEARCH_GRIDVIEW = {
            "半身裙" ,
            "针织衫" ,
            "风衣" ,
            "牛仔外套"
    };
}
