/*
 * Records user-action analytics events by turning a label constant into an event id. Each nested
 * class holds the static String constants for one screen. Its buriedPoint overloads use reflection
 * to find, in that class only, the static String field whose value equals the key passed in. That
 * field's name becomes the event id, and the key's text is sent as the label. The private outer
 * overloads log each call and forward it to UMCountHelper's onClick, but skip the report when no
 * id was found; two-argument calls add a result value, and map calls add the stored login user
 * name.
 */
package com.galvovo.mcc.common;

import android.text.TextUtils;

import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.platform.count.UMCountHelper;
import com.sina.weibo.sdk.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为数据埋点统计
 *
 */

public class BuriedPointCount {

    // 极速申请   //
    public static class Apply {

        //页面事件
        public static final String apply = "极速申请页面事件";
        //极速申请-选择投资券
        public static final String apply_vo = "极速申请-选择投资券";
        //极速申请-确认申请
        public static final String apply_sure = "极速申请-确认申请";
        //极速申请-确认申请结果
        public static final String apply_sure1 = "极速申请-确认申请结果";//参数

        /**
         * These are result values for the second argument of buriedPoint(key, value), paired with
         * apply_sure1. Because getAttributeName scans every static String field, passing one of
         * them as the key would produce the event id result_success or result_fail.
         */
        public static final String result_success = "成功-1";
        public static final String result_fail = "失败-0";



        /**
         * Example: buriedPoint(apply_sure) finds the field apply_sure, so the event id is
         * "apply_sure" and that constant's text goes as the label. A string that matches no
         * constant here gives a null id, which the outer method only logs.
         */
        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(Apply.class, key), key);
        }

        /**
         * Trace: buriedPoint(apply_sure1, result_fail) reports id "apply_sure1", with the key set
         * to apply_sure1's text and the value set to result_fail's text. The value is not looked
         * up, so any string, including an empty one, is passed through.
         */
        public static void buriedPoint(String key, String value) {
            BuriedPointCount.buriedPoint(getAttributeName(Apply.class, key), key, value);
        }
    }

    // 申请记录
    public static class ApplyRecord {

        //页面事件
        public static final String record = "借款记录页面事件";
        //借款记录-入口
        public static final String record_go = "借款记录-入口";

        /**
         * Only fields declared in ApplyRecord are searched, so a constant from another nested
         * class finds nothing here, even if its text is equal.
         */
        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(ApplyRecord.class, key), key);
        }
    }

    //我的

    public static class My {

        //页面事件
        public static final String my = "我的页面事件";
        //我的-完善资料
        public static final String my_infor = "我的-完善资料";
        //我的-我的消息
        public static final String my_news = "我的-我的消息";
        //我的-收款银行卡
        public static final String my_card = "我的-收款银行卡";
        //我的-借款记录
        public static final String my_record = "我的-借款记录";
        //我的-公告中心
        public static final String my_notice = "我的-公告中心";
        //我的-帮助中心
        public static final String my_help = "我的-帮助中心";
        //我的-我的优惠
        public static final String my_discount = "我的-我的优惠";
        //我的-设置
        public static final String my_set = "我的-设置";


        /**
         * Example: buriedPoint(my_card) reports id "my_card", and the label is my_card's own text.
         */
        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(My.class, key), key);
        }
    }

    /**
     * Find declares a single static String, so "find" is the only id this class can report.
     */
    public static class Find {

        //页面事件
        public static final String find = "发现页面事件";


        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(Find.class, key), key);
        }
    }

    public static class AReturn {

        //还款-页面事件
        public static final String return_ = "还款页面事件";
        //还款-马上申请
        public static final String return_apply = "还款-马上申请";
        //还款-待还款
        public static final String return_go = "还款-待还款";


        /**
         * A key that matches no field gives a null name, which fails the equals test and reaches
         * the else branch. There it is logged but not reported, as in the other classes.
         */
        public static void buriedPoint(String key) {

            // "return" 是关键字，成员名用 return_ 代替，上报时还原为 "return"
            if ("return_".equals(getAttributeName(AReturn.class, key))) {
                // Only the exact name return_ is renamed. return_apply and return_go keep their
                // field names as ids, because equals compares the whole name.
                BuriedPointCount.buriedPoint("return",key);
            } else {
                BuriedPointCount.buriedPoint(getAttributeName(AReturn.class, key), key);
            }
        }
    }

    // 设置页面----
    public static class Set {

        // 设置页面事件
        public static final String set = "设置页面事件";
        //设置-修改登录密码
        public static final String set_login = "设置-修改登录密码";
        //设置-修改交易密码
        public static final String set_trade = "设置-修改交易密码";

        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(Set.class, key), key);
        }
    }


    // 修改登录密码页面----
    public static class LoginChange {

        //修改登录密码页面事件 -
        public static final String loginchange = "修改登录密码页面事件";
        //修改登录密码-完成
        public static final String loginchange_complete = "修改登录密码-完成";
        //修改登录密码-忘记密码
        public static final String loginchange_forget = "修改登录密码-忘记密码";
        //修改登录密码-完成结果
        public static final String loginchange_complete1 = "修改登录密码-完成结果";

        /**
         * These are the same success and fail texts as in Apply, but each class searches only its
         * own fields, so equal values in different classes never clash.
         */
        public static final String result_success = "成功-1";
        public static final String result_fail = "失败-0";


        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(LoginChange.class, key), key);
        }

        /**
         * Pairs a key such as loginchange_complete1 with result_success or result_fail. The id is
         * then "loginchange_complete1", and the result text is sent as the value.
         */
        public static void buriedPoint(String key, String value) {
            BuriedPointCount.buriedPoint(getAttributeName(LoginChange.class, key), key, value);
        }
    }

    // 登录密码忘记密码页面----
    public static class ForgetLogin {

        //忘记密码页面事件 -
        public static final String loginforget = "登录密码忘记密码页面事件";
        //登录密码忘记密码-下一步
        public static final String loginforget_next = "登录密码忘记密码-下一步";


        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(ForgetLogin.class, key), key);
        }
    }

    // 找回登录密码页面----
    public static class LoginFind {

        //找回登录密码页面事件 -
        public static final String loginfind = "找回登录密码-新密码设置页面事件";
        //找回登录密码-新密码设置-完成
        public static final String loginfind_complete = "找回登录密码-新密码设置-完成";
        //找回登录密码-新密码设置-完成结果
        public static final String loginfind_complete1 = "找回登录密码-新密码设置-完成结果";

        public static final String result_success = "成功-1";
        public static final String result_fail = "失败-0";


        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(LoginFind.class, key), key);
        }

        public static void buriedPoint(String key, String value) {
            BuriedPointCount.buriedPoint(getAttributeName(LoginFind.class, key), key, value);
        }
    }

    // 修改交易密码页面----
    public static class TradeChange {

        //修改交易密码-输入旧密码页面事件
        public static final String tradechange = "修改交易密码页-输入旧密码页面事件";
        //修改交易密码-输入旧密码-忘记密码
        public static final String tradechange_forget = "修改交易密码页-输入旧密码-忘记密码";


        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(TradeChange.class, key), key);
        }

    }

    // 重置交易密码页面----
    public static class TradeChangeNew {

        //重置交易密码页面事件
        public static final String tradechange1 = "重置交易密码页面事件";
        //重置交易密码-下一步
        public static final String tradechange1_next = "重置交易密码-下一步";
        //重置交易密码-下一步结果
        public static final String tradechange1_next1 = "重置交易密码-下一步结果";

        public static final String result_success = "成功-1";
        public static final String result_fail = "失败-0";


        /**
         * Field names here carry a 1 suffix, as in tradechange1, so these ids stay distinct from
         * TradeChange's "tradechange" even though both classes are searched the same way.
         */
        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(TradeChangeNew.class, key), key);
        }

        public static void buriedPoint(String key, String value) {
            BuriedPointCount.buriedPoint(getAttributeName(TradeChangeNew.class, key), key, value);
        }
    }

    // 找回交易密码页面
    public static class TradeFind {
        //找回交易密码-信息输入页面事件
        public static final String tradefind = "找回交易密码-信息输入页面事件";
        //找回交易密码-信息输入-下一步
        public static final String tradefind_next = "找回交易密码-信息输入-下一步";


        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(TradeFind.class, key), key);
        }
    }


    // 找回交易密码-新密码设置页面----
    public static class TradeFindSet {
        //找回交易密码页-输入新密码页面事件
        public static final String tradefind1 = "找回交易密码页-输入新密码页面事件";
        //找回交易密码页-输入新密码-下一步
        public static final String tradefind1_next = "找回交易密码页-输入新密码-下一步";
        //找回交易密码页-输入新密码-下一步结果
        public static final String tradefind1_next1 = "找回交易密码页-输入新密码-下一步结果";

        public static final String result_success = "成功-1";
        public static final String result_fail = "失败-0";


        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(TradeFindSet.class, key), key);
        }

        /**
         * Example: buriedPoint(tradefind1_next1, result_success) reports id "tradefind1_next1"
         * with that constant's text as key and the success text as value.
         */
        public static void buriedPoint(String key, String value) {
            BuriedPointCount.buriedPoint(getAttributeName(TradeFindSet.class, key), key, value);
        }
    }


    //个人信息页面----
    public static class PersonInfor {

        //个人信息页面事件
        public static final String person = "个人信息页面事件";
        //个人信息页面事件_添加用户信息
        public static final String person_user_info = "个人信息页面事件_添加用户信息";
        //个人信息-身份证正面
        public static final String person_cardz = "个人信息-身份证正面";
        //个人信息-身份证反面
        public static final String person_cardf = "个人信息-身份证反面";
        //个人信息-人脸识别
        public static final String person_face = "个人信息-人脸识别";


        //个人信息-保存
        public static final String person_keep = "个人信息-保存";
        //个人信息-保存结果
        public static final String person_keep1 = "个人信息-保存结果";
        //个人信息-身份证正面结果
        public static final String person_cardz1 = "个人信息-身份证正面结果";
        //个人信息-身份证反面结果
        public static final String person_cardf1 = "个人信息-身份证反面结果";
        //个人信息-人脸识别结果
        public static final String person_face1 = "个人信息-人脸识别结果";


        public static final String result_success = "成功-1";
        public static final String result_fail = "失败-0";


        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(PersonInfor.class, key), key);
        }

        public static void buriedPoint(String key, String value) {
            BuriedPointCount.buriedPoint(getAttributeName(PersonInfor.class, key), key, value);
        }

        /**
         * 加入用户信息后的埋点
         */
        public static void buriedPoint(String key, Map<String, String> map) {

            // A null map is replaced so the user name can still be added. A non-null map belongs
            // to the caller and is changed in place.
            if (map == null) {
                map = new HashMap<>();
            }
            // This overwrites any login_user_name entry the caller already put in the map.
            // Afterwards the map holds at least this one entry, so the size check in the outer
            // method passes.
            map.put("login_user_name", SPApi.user().getLoginUserName());
            // Unlike the string overloads, this does not send the key's text. Only the resolved
            // field name, such as "person_user_info", and the map are reported.
            BuriedPointCount.buriedPoint(getAttributeName(PersonInfor.class, key), map);
        }


    }


    //绑定银行卡/信用卡----
    public static class BankCardInfor {

        //页面事件
        public static final String card = "绑定银行卡页面事件";
        //绑定银行卡-保存
        public static final String card_keep = "绑定银行卡-保存";
        //绑定银行卡-保存结果
        public static final String card_keep1 = "绑定银行卡-保存结果";
        //绑定银行卡页面事件_添加用户信息
        public static final String card_user_info = "绑定银行卡页面事件_添加用户信息";


        //页面事件
        public static final String credit_card = "绑定信用卡页面事件";
        //绑定信用卡-保存
        public static final String credit_card_keep = "绑定信用卡-保存";
        //绑定信用卡-保存结果
        public static final String credit_card_keep1 = "绑定信用卡-保存结果";
        //绑定信用卡页面事件_添加用户信息
        public static final String credit_card_user_info = "绑定信用卡页面事件_添加用户信息";

        public static final String result_success = "成功-1";
        public static final String result_fail = "失败-0";


        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(BankCardInfor.class, key), key);
        }

        public static void buriedPoint(String key, String value) {
            BuriedPointCount.buriedPoint(getAttributeName(BankCardInfor.class, key), key, value);
        }

        /**
         * 加入用户信息后的埋点
         */
        public static void buriedPoint(String key, Map<String, String> map) {

            if (map == null) {
                map = new HashMap<>();
            }
            map.put("login_user_name", SPApi.user().getLoginUserName());
            // Same flow as PersonInfor's map overload: card_user_info reports under
            // "card_user_info", and credit_card_user_info reports under "credit_card_user_info".
            BuriedPointCount.buriedPoint(getAttributeName(BankCardInfor.class, key), map);
        }
    }


    //紧急联系人----
    public static class EmergInfor {

        //页面事件
        public static final String emerg = "紧急联系人页面事件";
        //紧急联系人-保存
        public static final String emerg_keep = "紧急联系人-保存";
        //紧急联系人-保存结果
        public static final String emerg_keep1 = "紧急联系人-保存结果";


        public static final String result_success = "成功-1";
        public static final String result_fail = "失败-0";


        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(EmergInfor.class, key), key);
        }

        public static void buriedPoint(String key, String value) {
            // The id comes from the key alone; for example emerg_keep1 with result_fail reports
            // under "emerg_keep1".
            BuriedPointCount.buriedPoint(getAttributeName(EmergInfor.class, key), key, value);

        }


    }


    //工作信息页面----
    public static class WorkInfo {

        //工作信息页面事件
        public static final String job = "工作信息页面事件";
        //工作信息页-保存
        public static final String job_keep = "工作信息页-保存";
        //工作信息页-保存结果
        public static final String job_keep1 = "工作信息页-保存结果";

        public static final String result_success = "成功-1";
        public static final String result_fail = "失败-0";


        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(WorkInfo.class, key), key);
        }

        public static void buriedPoint(String key, String value) {
            BuriedPointCount.buriedPoint(getAttributeName(WorkInfo.class, key), key, value);
        }

    }


    //公积金信息页面----
    public static class AccumulationFund {

        //公积金信息页面事件
        public static final String gongjijin = "公积金信息页面事件";
        //公积金信息-保存
        public static final String gongjijin_keep = "公积金信息-保存";
        //公积金信息-保存结果
        public static final String gongjijin_keep1 = "公积金信息-保存结果";

        public static final String result_success = "成功-1";
        public static final String result_fail = "失败-0";


        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(AccumulationFund.class, key), key);
        }

        public static void buriedPoint(String key, String value) {
            BuriedPointCount.buriedPoint(getAttributeName(AccumulationFund.class, key), key, value);
        }

    }


    //认证中心页面----
    public static class InforEnter {

        //页面事件
        public static final String information = "认证中心页面事件";
        //认证中心-手机运营商
        public static final String information_tel = "认证中心-手机运营商";
        //认证中心-个人信息
        public static final String information_person = "认证中心-个人信息";
        //认证中心-紧急联系人
        public static final String information_emerg = "认证中心-紧急联系人";
        //认证中心-工作信息
        public static final String information_job = "认证中心-工作信息";
        //认证中心-公积金
        public static final String information_gong = "认证中心-公积金";
        //认证中心-收款银行卡
        public static final String information_card = "认证中心-收款银行卡";
        //认证中心-芝麻信用
        public static final String information_zhima = "认证中心-芝麻信用";
        //认证中心-微信认证
        public static final String information_weixin = "认证中心-微信认证";
        //认证中心-查看借款额度
        public static final String information_check = "认证中心-查看借款额度";
        //认证中心-更多信息
        public static final String information_more = "认证中心-更多信息";


        /**
         * Each call reads all declared fields of InforEnter again and compares them one by one,
         * because nothing is cached between calls.
         */
        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(InforEnter.class, key), key);
        }
    }


    //注册登录页----
    public static class RegLoginTel {

        //页面事件
        public static final String regtel = "注册/登录页-输入手机号码页面事件";
        //注册/登录页-下一步
        public static final String regtel_next = "注册/登录页-输入手机号码页面事件-下一步";

        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(RegLoginTel.class, key), key);
        }
    }

    //注册登录页----
    public static class RegLoginCode {

        //页面事件
        public static final String regcode = "注册/登录页-设置登录密码页面事件";
        //注册/登录页-设置登录密码页面事件--验证码
        public static final String regcode_code = "注册/登录页-设置登录密码页面事件-验证码";
        //注册/登录页-设置登录密码页面事件--创建
        public static final String regcode_built = "注册/登录页-设置登录密码页面事件-创建";
        //注册/登录页-设置登录密码页面事件--创建结果
        public static final String regcode_built1 = "注册/登录页-设置登录密码页面事件-创建结果";

        /**
         * RegLoginCode names its result values regcode_built1_success and regcode_built1_fail.
         * They are the value arguments for regcode_built1 in buriedPoint(key, value).
         */
        public static final String regcode_built1_success = "创建成功-1";
        public static final String regcode_built1_fail = "创建失败-0";


        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(RegLoginCode.class, key), key);
        }
        public static void buriedPoint(String key, String value) {
            BuriedPointCount.buriedPoint(getAttributeName(RegLoginCode.class, key), key,value);
        }
    }


    //借款----
    public static class loan {

        //页面事件
        public static final String loan = "借款首页-页面事件";
        //借款首页-极速申请按钮
        public static final String loan_apply = "借款首页-极速申请按钮";

        //底部还款按钮
        public static final String botton_return = "底部还款按钮";
        //底部发现按钮
        public static final String botton_find = "底部发现按钮";
        //底部借款按钮
        public static final String botton_apply = "底部借款按钮";
        //底部我的按钮
        public static final String botton_my = "底部我的按钮";





        /**
         * The class and its page field are both named loan, which Java allows. The page constant
         * reports under id "loan", and the bottom-bar constants under ids such as "botton_return".
         */
        public static void buriedPoint(String key) {
            BuriedPointCount.buriedPoint(getAttributeName(loan.class, key), key);
        }
    }




    /**
     * 根据值找到对应的静态字符串成员变量名
     */
    public static String getAttributeName(Class<?> claz, String value) {
        // Stays null unless a match is found. Callers also get null when an exception is thrown,
        // because the name is set only right before the break.
        String attributeName = null;
        try {
            // getDeclaredFields covers only fields declared in claz itself, not inherited ones or
            // the enclosing class's fields. Its order is not guaranteed, so if two static String
            // fields held equal text, either name could be returned.
            Field[] fields = claz.getDeclaredFields();
            for (Field field : fields) {
                // Makes non-public fields readable. The constants here are public, so this only
                // matters for other classes passed in.
                field.setAccessible(true);
                // Class.toString() for String's type is "class java.lang.String", so the suffix
                // test selects String-typed fields. The static check means no instance is needed
                // for the read below.
                if (field.getType().toString().endsWith("java.lang.String")
                        && Modifier.isStatic(field.getModifiers())) { // 过滤出值为字符串的成员变量
                    // For a static field, get ignores its argument, so passing the Class object
                    // works.
                    String fieldValue = (String) field.get(claz); // 获取成员变量的值
                    // equals is called on the field's value, so a null value argument simply gives
                    // false for every field and the method returns null.
                    if (fieldValue.equals(value)) {
                        attributeName = field.getName(); // 返回匹配到的成员的名字
                        // Stops at the first match in reflection order.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed and not rethrown, so the caller receives null and
            // reporting is skipped downstream.
            e.printStackTrace();
        }
        // Null means no match. Every outer buriedPoint overload treats a null or empty id as
        // nothing to report.
        return attributeName;
    }


    /**
     * Used by the one-argument nested overloads, where value is the constant's own text, so the
     * label sent equals the key the caller passed.
     */
    private static void buriedPoint(String eventId, String value) {
        // The log line is written before any check, so failed lookups still appear in the log with
        // eventId==null.
        LogUtil.e("BuriedPointCount", "eventId==" + eventId + "=value=" + value);
        if (!TextUtils.isEmpty(eventId)) {
            // An empty label sends the id alone. Otherwise the id and label go to onClick
            // together.
            if (TextUtils.isEmpty(value)) {
                UMCountHelper.instance().onClick(eventId);
            } else {
                UMCountHelper.instance().onClick(eventId, value);
            }
        }
    }

    /**
     * Used by the two-argument nested overloads, where key is the looked-up constant's text and
     * value is the caller's result string.
     */
    private static void buriedPoint(String eventId, String key, String value) {
        LogUtil.e("BuriedPointCount", "eventId==" + eventId + "=key=" + key + "=value=" + value);
        // Both id and key must be non-empty. The value is passed through unchecked, so an empty or
        // null result value is still reported.
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(key)) {
            UMCountHelper.instance().onClick(eventId, key, value);
        }
    }

    /**
     * Called only from the nested map overloads, which first make sure the map is non-null and
     * contains login_user_name.
     */
    private static void buriedPoint(String eventId, Map<String, String> map) {
        LogUtil.e("BuriedPointCount", "eventId==" + eventId + "=map=" + map.toString());
        // An empty id or empty map suppresses the report. Otherwise the whole map goes to onClick
        // as the event's attributes.
        if (!TextUtils.isEmpty(eventId) && map != null && map.size() > 0) {
            UMCountHelper.instance().onClick(eventId, map);
        }
    }
}
