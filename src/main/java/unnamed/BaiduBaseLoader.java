/*
 * Base for Baidu ad loaders that adds request building, advertiser-info capture, price parsing and
 * report mapping on top of AdLoader. Subclasses supply an ad object through getAdInfoObject;
 * collectAdvertiserInfo reads its fields by reflection and copies them into statisticsBean, and
 * buildRequestParameters fills a Baidu RequestParameters builder from BaiduParamsProvider. The
 * price field is shared state that parsePrice writes and getReportCode reads, so parsePrice has to
 * run first or the untouched starting value yields 100 or 900. isBidding, true only for bidType 5,
 * steers both the request parameters and the report code.
 */
package unnamed;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 百度广告加载器基类
 */
public abstract class BaiduBaseLoader extends AdLoader{

    /**
     * Starts equal to MIN_PRICE_SENTINEL; Double.MIN_VALUE is the smallest positive double, not a
     * negative one, so a parsed price of 0 still differs from it.
     */
    public double price = Double.MIN_VALUE;

    public static final double MIN_PRICE_SENTINEL = Double.MIN_VALUE;
    /**
     * parsePrice stores -1 for a null or empty string and -2 when parsing fails; getReportCode
     * compares price against these exact values.
     */
    public static final double NO_PRICE = -1;
    public static final double INVALID_PRICE = -2;

    public BaiduBaseLoader(Context context, AdSource adPlatform, PositionConfigBean.PositionConfigItem positionConfig, AdListener callback, AdRequestConfig adRequestConfig, String positionId) {
        super(context, adPlatform, positionConfig, callback, adRequestConfig, positionId);
    }

    /**
     * 获取并记录百度广告主信息
     */
    @Override
    public void collectAdvertiserInfo() {
        // Every field starts null, so statisticsBean receives nulls for anything the ad object
        // does not provide.
        String titleTxt = null;
        String mainTxt = null;
        String appName = null;
        String appBundle = null;
        String appPublisher = null;
        Object adType = null;

        Object jsonObject = null;
        //获取广告相关数据
        try {
            // The default getAdInfoObject returns null; any Throwable from an override is logged,
            // and the method carries on with the null fields.
            jsonObject = getAdInfoObject();
        } catch (Throwable e) {
            Logger.debug(logTag, "获取百度广告主信息失败");
        }
        if (jsonObject != null) {
            // Each named field is read reflectively; a value that is not a String leaves its local
            // null, while D is kept whatever its type and is only logged.
            ReflectUtils reflect = ReflectUtils.reflect(jsonObject);
            Object jo = reflect.field("j").get();
            Object ko = reflect.field("k").get();
            Object po = reflect.field("p").get();
            Object vo = reflect.field("v").get();
            Object yo = reflect.field("y").get();
            Object Do = reflect.field("D").get();

            if (jo instanceof String) {
                titleTxt = (String) jo;
            }
            if (ko instanceof String) {
                mainTxt = (String) ko;
            }
            if (po instanceof String) {
                appName = (String) po;
            }
            if (vo instanceof String) {
                appBundle = (String) vo;
            }
            if (yo instanceof String) {
                appPublisher = (String) yo;
            }
            adType = Do;

            Logger.debug(logTag, "拿到百度广告主信息：" +
                            "【标题】：" + titleTxt + ", " +
                            "【副标题】：" + mainTxt + ", " +
                            "【应用名】：" + appName + ", " +
                            "【包名】：" + appBundle + ", " +
                            "【公司名】：" + appPublisher + ", " +
                            "【广告类型】：" + adType);
        }
        // These setters run even when no ad object was found, so earlier values in statisticsBean
        // are overwritten with null.
        statisticsBean.setAppName(appName);
        statisticsBean.setAppPublisher(appPublisher);
        statisticsBean.setAppPackage(appBundle);
        statisticsBean.setSubtitle(mainTxt);
        statisticsBean.setTitle(titleTxt);


    }

    /**
     * 构建百度请求广告用的 RequestParameters.Builder
     */
    public RequestParameters.Builder buildRequestParameters(){
        RequestParameters.Builder builder = new RequestParameters.Builder();

        // Params depend on the ad position type and the bidding flag; a null map skips both the
        // custom extensions and the statistics record.
        ArrayMap<String, String> baiduParams = BaiduParamsProvider.getInstance().getBaiduParams(adPosType, isBidding());
        Logger.info(logTag, "RECORD: getBaiduParams(adPosType=" + adPosType + ",isBidding=" + isBidding() + ",positionId" + positionId + "): " + (baiduParams != null ? baiduParams.toString() : ""));

        if (baiduParams != null) {
            // Only keys A, B, C and S are forwarded; a key missing from the map passes a null
            // value to addCustExt.
            builder.addCustExt("A", baiduParams.get("A"))
                    .addCustExt("B", baiduParams.get("B"))
                    .addCustExt("C", baiduParams.get("C"))
                    .addCustExt("S", baiduParams.get("S"));

            statisticsBean.setBaiduParams(baiduParams.toString());
        }

        return builder;
    }

    /**
     * 获取百度广告主信息对象，默认返回 null
     */
    public Object getAdInfoObject() throws Throwable {
        return null;
    }

    /**
     * 打印对象所有属性的名称和值
     * @param obj obj
     */
    public String dumpObject(Object obj){
        // A null obj throws here; only fields declared on the runtime class are listed, not
        // inherited ones.
        Class obj_class = obj.getClass();
        // 取得所有属性，依次输出属性名和值
        StringBuilder varValue = new StringBuilder();

        String parted = System.getProperty("line.separator");

        varValue.append(obj_class.getName());
        varValue.append(" Object {");
        varValue.append(parted);

        Field[] fields = obj_class.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true); // 修改访问控制权限
            // 取得变量名
            varValue.append("  ");
            varValue.append(field.getName());
            varValue.append(": ");
            Object o = null;
            try {
                // An IllegalAccessException is swallowed, so that field is printed as null.
                o = field.get(obj);
            } catch (IllegalAccessException e) {
            }
            varValue.append(o);
            varValue.append(parted);
        }
        varValue.append("}");
        return varValue.toString();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * 错误上报
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    public void reportError(int errorCode, String message) {
        // Nothing is reported without a listener; an AdErrorListener gets the code and message,
        // and any other listener only gets onAdFailed(null).
        if (adListener != null) {
            if (adListener instanceof AdErrorListener) {
                ((AdErrorListener) adListener).onAdError(new AdError(errorCode, message));
            } else {
                ((AdListener) adListener).onAdFailed(null);
            }
        }
    }

    /**
     * 解析价格信息（单位：分，转换时除以100）<br>
     * 为空时返回 -1，解析失败时返回 -2
     * @param priceXXX 价格字符串
     * @return price 返回的是-1，-2 或 具体数值
     */
    public final double parsePrice(@Nullable String priceXXX){
        // Besides returning it, the result is stored in price for getReportCode; for example "150"
        // gives 1.5, "" gives -1 and "abc" gives -2.
        if (priceXXX == null || priceXXX.isEmpty()) {
            price = -1;
        } else {
            try {
                price = Double.parseDouble(priceXXX) / 100;
            }catch (Exception err) {
                price = INVALID_PRICE;
            }
        }
        return price;
    }

    /**
     * 转换为上报的数据
     *
     * @param adLoader {@link AdLoader} 广告加载器
     * @return 返回 ecpm 和 adn 的键值对集合
     */
    public HashMap<String, Object> toReportMap(AdLoader adLoader){
        HashMap<String, Object> map = new HashMap<>();

        if (adLoader != null) {

            // The cast truncates rather than rounds, so an ecpm of 12.345 is reported as 1234.
            int ecpm = (int) (adLoader.getEcpm() * 100);

            map.put("ecpm", ecpm);

            // Any source type not matched below, including a null one, keeps adn 10.
            int adn = 10;
            String adPlatform = adLoader.getAdSource().getSourceType();
            if ("CSJ".equals(adPlatform)) {
                adn = 1;
            } else if ("GDT".equals(adPlatform)) {
                adn = 2;
            } else if ("KuaiShou".equals(adPlatform)) {
                adn = 3;
            } else if ("Sigmob".equals(adPlatform)) {
                adn = 4;
            } else if ("TopOn".equals(adPlatform)) {
                adn = 5;
            } else if ("baidu".equals(adPlatform)) {
                adn = 9;
            } else {
                adn = 10;
            }

            map.put("adn", adn);
        }

        return map;
    }

    /**
     * 获取上报code码
     *
     * @return 返回Code
     */
    public final String getReportCode() {

        // Only -1 gives 201, and only the untouched starting value gives 100 when bidding or 900
        // otherwise; -2 and every parsed price fall through to 203. The exact == checks hold
        // because price is assigned these constants verbatim.
        String code = "203";

        if (price == NO_PRICE) {
            code = "201";
        }
        else if (price == MIN_PRICE_SENTINEL) {
            if (isBidding()) {
                code = "100";
            }
            else {
                code = "900";
            }
        }
        return code;
    }

    public final boolean isBidding() {
        // Bidding means bidType is exactly 5; every other value counts as not bidding.
        return bidType == 5;
    }

}
