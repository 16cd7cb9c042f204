/*
 * Maps each server action to one form POST. A public method packs its arguments into name/value
 * pairs, form flattens them into fields, and post hands them to a new Request, which sends them to
 * the configured server URL plus the action name; the caller's HttpListener receives the result.
 * Actions that carry images go through upload instead, which sends multipart and narrows the three
 * HttpListener outcomes to the two of HttpFileListener. Every method is static and the class keeps
 * no state, so each call starts an independent request and calls made in sequence may finish in
 * any order.
 */
package com.alronia.bsmart.Service.Http;

import com.alronia.bsmart.R;
import com.alronia.bsmart.domain.context.BSmartContext;
import com.alronia.bsmart.domain.enity.Address;
import com.alronia.bsmart.domain.enity.Contact;
import com.alronia.bsmart.domain.enity.DynamicInfo;
import com.alronia.bsmart.domain.enity.Education;
import com.alronia.bsmart.domain.enity.Experience;
import com.alronia.bsmart.domain.enity.Interest;
import com.alronia.bsmart.domain.enity.Jobresume;
import com.alronia.bsmart.domain.enity.JobsSkill;
import com.alronia.bsmart.domain.enity.PersonalChar;
import com.alronia.bsmart.domain.enity.Precommend;
import com.alronia.bsmart.domain.enity.Register;
import com.alronia.bsmart.domain.enity.User;

import java.util.ArrayList;
import java.util.List;

//服务器接口: 每个动作 POST 到 server_url + 动作名, 应答 {"status","message","data"}
public class RemoteApi {

    /**
     * No separator is inserted between the server_url resource and the action, so the resource
     * text decides where the action lands. For example, a base ending in a slash plus login gives
     * base/login. The resource is looked up again on every call through BSmartContext's context.
     */
    private static String url(String action) {
        return BSmartContext.getBaseContext().getContext().getString(R.string.server_url) + action;
    }

    /**
     * 参数为 名字, 值, 名字, 值 ...; 值为 List 时每一项各成一个同名字段, null 发送为空串
     */
    private static List<String[]> form(Object... pairs) {
        // pairs is read two at a time, so its length must be even; an odd count makes pairs[i + 1]
        // throw ArrayIndexOutOfBoundsException at the last name. Names are cast to String, so a
        // non-String in a name slot throws ClassCastException.
        List<String[]> fields = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            // A List value expands into repeated fields of the same name in list order; for
            // example, com_name with [a, b] gives com_name=a and com_name=b. An empty list adds no
            // field at all, and each element goes through String.valueOf, so a null element is
            // sent as the text null, not as an empty string.
            if (pairs[i + 1] instanceof List) {
                for (Object o : (List<?>) pairs[i + 1]) {
                    fields.add(new String[]{(String) pairs[i], String.valueOf(o)});
                }
            } else {
                // Scalars use String.valueOf, so a long uid 42 becomes "42" and a float 9.5
                // becomes "9.5". A null becomes the empty string, so the field is still present in
                // the request.
                fields.add(new String[]{(String) pairs[i], pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1])});
            }
        }
        return fields;
    }

    /**
     * Passing null for files makes Request send an application/x-www-form-urlencoded body.
     */
    private static void post(String action, HttpListener listener, Object... pairs) {
        new Request(listener).send(url(action), form(pairs), null);
    }

    /**
     * A non-null files list makes Request build a multipart body. The wrapper listener drops
     * message and data, so an HttpFileListener only learns whether the request succeeded or
     * failed.
     */
    private static void upload(String action, final HttpFileListener listener, List<String[]> files, Object... pairs) {
        new Request(new HttpListener() {
            @Override
            public void succToRequire(String message, String data) {
                listener.succToFile();
            }

            @Override
            public void failToRequire(String message, String data) {
                listener.failToFile();
            }

            @Override
            public void netWorkError(String message, String data) {
                // A server-side failure and a network error both end in failToFile, so the caller
                // cannot tell them apart.
                listener.failToFile();
            }
        }).send(url(action), form(pairs), files);
    }

    // ---------- 账号 ----------

    public static void login(String account, String password, HttpListener listener) {
        post("login", listener, "account", account, "password", password);
    }

    public static void register(Register register, HttpListener listener) {
        // The register's phone is sent as the account field, and check uses the same pairing, so
        // both actions identify the user by phone number.
        post("register", listener, "type", register.type, "account", register.phone,
                "password", register.password, "vcode", register.vcode);
    }

    public static void check(Register register, HttpListener listener) {
        post("check", listener, "type", register.type, "account", register.phone);
    }

    public static void verify_phone(Register register, HttpListener listener) {
        // Only the phone is sent here; the vcode the user enters goes separately, through
        // submit_code or register.
        post("verify_phone", listener, "phone", register.phone);
    }

    public static void submit_code(Register register, HttpListener listener) {
        post("submit_code", listener, "phone", register.phone, "vcode", register.vcode);
    }

    public static void resetPassword(long uid, String oldPassword, String newPassword, HttpListener listener) {
        // uid is a long and is sent as its decimal text; both passwords are sent exactly as given.
        post("resetPassword", listener, "uid", uid, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public static void get_userId(String account, HttpListener listener) {
        // get_userId and get_useAccount are inverse lookups, one keyed by the account text and the
        // other by the numeric uid.
        post("get_userId", listener, "account", account);
    }

    public static void get_useAccount(long uid, HttpListener listener) {
        post("get_useAccount", listener, "uid", uid);
    }

    // ---------- 基本信息 ----------

    public static void getBaseInfo(long uid, HttpListener listener) {
        post("getBaseInfo", listener, "uid", uid);
    }

    public static void add_BaseInfo(User user, HttpListener listener) {
        // getAddress() is dereferenced for country, province and city, so a User without an
        // address throws NullPointerException here, before any request starts.
        Address address = user.getAddress();
        post("add_BaseInfo", listener, "uid", user.getUid(), "name", user.getName(), "gender", user.getGender(),
                "birthday", user.getBirthdayFormat(), "relationship", user.getRelationship(),
                "introduction", user.getIntroduction(), "country", address.getCountry(),
                "province", address.getProvince(), "city", address.getCity());
    }

    public static void uploadImg(long uid, String filePath, HttpFileListener listener) {
        List<String[]> files = new ArrayList<>();
        files.add(new String[]{"image", filePath});
        // The single file part is named image. If filePath does not name an existing file, Request
        // skips the part and only uid is sent.
        upload("uploadImg", listener, files, "uid", uid);
    }

    // ---------- 工作经历 ----------

    public static void getWorkExp(long uid, HttpListener listener) {
        post("getWorkExp", listener, "uid", uid);
    }

    public static void add_WorkExp(Jobresume jobresume, HttpListener listener) {
        // getDuration() is called twice, once for each date field, so a Jobresume without a
        // duration throws before sending.
        post("add_WorkExp", listener, "uid", jobresume.getUid(), "company", jobresume.getCompany(),
                "postion", jobresume.getPostion(), "province", jobresume.getProvince(), "city", jobresume.getCity(),
                "startDate", jobresume.getDuration().toString_beginDate(),
                "endDate", jobresume.getDuration().toString_endDate(), "introduction", jobresume.getIntroduction());
    }

    public static void del_WorkExp(long uid, long jid, HttpListener listener) {
        // Deletes send uid together with the item id, here jid; the other del_ actions follow the
        // same pattern with eid or id.
        post("del_WorkExp", listener, "uid", uid, "jid", jid);
    }

    public static void getPositDescription(long jid, HttpListener listener) {
        post("getPositDescription", listener, "jid", jid);
    }

    // ---------- 学历: Graduate 本科生, P_Graduate 研究生 ----------

    public static void getGraduate(long uid, HttpListener listener) {
        // getGraduate and getP_Graduate differ only in the action name; both send just uid.
        post("getGraduate", listener, "uid", uid);
    }

    public static void getP_Graduate(long uid, HttpListener listener) {
        post("getP_Graduate", listener, "uid", uid);
    }

    /**
     * 两种学历都由此添加, 服务器按 degree 存放
     */
    public static void add_Graduate(Education education, HttpListener listener) {
        Address address = education.getAddress();
        // Unlike adding, deletion and story lookup have a separate action for each level:
        // del_Graduate and del_P_Graduate, getGStory and getP_GStory. getAddress() and
        // getDuration() must both be non-null here.
        post("add_Graduate", listener, "uid", education.getUid(), "degree", education.getDegree(),
                "school", education.getSchool(), "major", education.getMajor(), "country", address.getCountry(),
                "province", address.getProvince(), "city", address.getCity(),
                "startDate", education.getDuration().toString_beginDate(),
                "endDate", education.getDuration().toString_endDate(), "stories", education.getStories());
    }

    public static void del_Graduate(long uid, long eid, HttpListener listener) {
        post("del_Graduate", listener, "uid", uid, "eid", eid);
    }

    public static void del_P_Graduate(long uid, long eid, HttpListener listener) {
        post("del_P_Graduate", listener, "uid", uid, "eid", eid);
    }

    public static void getGStory(long eid, HttpListener listener) {
        post("getGStory", listener, "eid", eid);
    }

    public static void getP_GStory(long eid, HttpListener listener) {
        post("getP_GStory", listener, "eid", eid);
    }

    // ---------- 技能 ----------

    public static void getEnglish(long uid, HttpListener listener) {
        post("getEnglish", listener, "uid", uid);
    }

    public static void getComputer(long uid, HttpListener listener) {
        post("getComputer", listener, "uid", uid);
    }

    public static void getCertificate(long uid, HttpListener listener) {
        post("getCertificate", listener, "uid", uid);
    }

    public static void getSJobSkill(long uid, HttpListener listener) {
        post("getSJobSkill", listener, "uid", uid);
    }

    public static void add_JobSkill(JobsSkill jobsSkill, HttpListener listener) {
        // The uid field is filled from getRid(). If the six name/level getters return Lists, form
        // sends one field per item, so each name is matched to its level only by their order in
        // the request.
        post("add_JobSkill", listener, "uid", jobsSkill.getRid(), "englishlevel", jobsSkill.getEnglishlevel(),
                "com_name", jobsSkill.getComNames(), "com_level", jobsSkill.getComLevels(),
                "cer_name", jobsSkill.getCerNames(), "cer_level", jobsSkill.getCerLevels(),
                "sjob_name", jobsSkill.getSjobNames(), "sjob_level", jobsSkill.getSjobLevels());
    }

    public static void del_ComputerSkill(long uid, long id, HttpListener listener) {
        // The three skill deletions share the uid/id shape and differ only in action name.
        post("del_ComputerSkill", listener, "uid", uid, "id", id);
    }

    public static void del_Certificate(long uid, long id, HttpListener listener) {
        post("del_Certificate", listener, "uid", uid, "id", id);
    }

    public static void del_SJobSkill(long uid, long id, HttpListener listener) {
        post("del_SJobSkill", listener, "uid", uid, "id", id);
    }

    // ---------- 兴趣, 性格, 联系方式 ----------

    public static void getHobby(long uid, HttpListener listener) {
        post("getHobby", listener, "uid", uid);
    }

    public static void add_Hobby(Interest interest, HttpListener listener) {
        // As with the skill, character and service actions, the uid field here is taken from
        // getRid().
        post("add_Hobby", listener, "uid", interest.getRid(), "movies", interest.getMovies(),
                "books", interest.getBooks(), "music", interest.getMusic(), "sports", interest.getSports(),
                "et", interest.getEt());
    }

    public static void getPersonalChar(long uid, HttpListener listener) {
        post("getPersonalChar", listener, "uid", uid);
    }

    public static void add_PersonalChar(PersonalChar personalChar, HttpListener listener) {
        post("add_PersonalChar", listener, "uid", personalChar.getRid(),
                "myLabel1", personalChar.getMyLabel1(), "myLabel2", personalChar.getMyLabel2(),
                "myLabel3", personalChar.getMyLabel3(), "describe1", personalChar.getDescribe1(),
                "describe2", personalChar.getDescribe2(), "describe3", personalChar.getDescribe3());
    }

    public static void getConnectInfo(long uid, HttpListener listener) {
        post("getConnectInfo", listener, "uid", uid);
    }

    public static void add_ConnectInfo(Contact contact, HttpListener listener) {
        // getPhone() is dereferenced to read getNum(), so a Contact without a phone object throws
        // NullPointerException before anything is sent.
        post("add_ConnectInfo", listener, "uid", contact.getUid(), "phone", contact.getPhone().getNum(),
                "qq", contact.getQq(), "email", contact.getEmail(), "wechat", contact.getWechat(),
                "alipay", contact.getAlipay());
    }

    // ---------- 面试经验服务 ----------

    public static void getService(long uid, HttpListener listener) {
        post("getService", listener, "uid", uid);
    }

    public static void add_Service(Experience experience, HttpListener listener) {
        // price goes through String.valueOf, so its text depends on the getter's declared type.
        post("add_Service", listener, "uid", experience.getRid(), "service1", experience.getService1(),
                "service2", experience.getService2(), "service3", experience.getService3(),
                "price", experience.getPrice());
    }

    public static void getInterview(long uid, HttpListener listener) {
        post("getInterview", listener, "uid", uid);
    }

    public static void add_Interview(Experience experience, HttpListener listener) {
        // Interview and offer entries share the Experience type. add_Interview sends only the
        // interview company and add_Enroll only the offer company, each under the field name
        // company.
        post("add_Interview", listener, "uid", experience.getRid(), "company", experience.getInterviewCom());
    }

    public static void del_Interview(long uid, long id, HttpListener listener) {
        post("del_Interview", listener, "uid", uid, "id", id);
    }

    public static void getEnroll(long uid, HttpListener listener) {
        post("getEnroll", listener, "uid", uid);
    }

    public static void add_Enroll(Experience experience, HttpListener listener) {
        post("add_Enroll", listener, "uid", experience.getRid(), "company", experience.getOfferCom());
    }

    public static void del_Enroll(long uid, long id, HttpListener listener) {
        post("del_Enroll", listener, "uid", uid, "id", id);
    }

    // ---------- 动态 ----------

    public static void getDynamic(long uid, HttpListener listener) {
        post("getDynamic", listener, "uid", uid);
    }

    public static void getOldDynamic(long uid, long did, HttpListener listener) {
        // getOldDynamic adds a did to the uid; getDynamic and findDynamic send no dynamic id.
        post("getOldDynamic", listener, "uid", uid, "did", did);
    }

    public static void findDynamic(long uid, String word, HttpListener listener) {
        post("findDynamic", listener, "uid", uid, "word", word);
    }

    public static void add_Dynamic(DynamicInfo dynamicInfo, HttpFileListener listener) {
        List<String[]> files = new ArrayList<>();
        // getImgfiles() must not be null. Each name comes from the list size before the add, so
        // three paths become image0, image1 and image2. A path that is not a file is later skipped
        // by Request but still uses its index, so the names sent can have gaps. An empty list
        // still sends a multipart body holding only uid and content.
        for (String path : dynamicInfo.getImgfiles()) {
            files.add(new String[]{"image" + files.size(), path});
        }
        upload("add_Dynamic", listener, files, "uid", dynamicInfo.getUid(), "content", dynamicInfo.getContent());
    }

    // ---------- 伯乐: 职位推荐 ----------

    public static void getPrecommend(long uid, int choice, String param, HttpListener listener) {
        // choice is an int sent as decimal text, and a null param is sent as an empty field.
        // getprovide and get_talented send the same uid/choice/param trio to their own actions.
        post("getPrecommend", listener, "uid", uid, "choice", choice, "param", param);
    }

    public static void add_Precomment(Precommend precommend, HttpListener listener) {
        Address address = precommend.getWaddr();
        // getWaddr() must be non-null for the three address fields. The enddate field is taken
        // from getEndate().
        post("add_Precomment", listener, "uid", precommend.getUid(), "pname", precommend.getPname(),
                "comname", precommend.getComname(), "enddate", precommend.getEndate(),
                "country", address.getCountry(), "province", address.getProvince(), "city", address.getCity(),
                "salary", precommend.getSalary(), "comdescribe", precommend.getComdescribe(),
                "pdescribe", precommend.getPdescribe(), "industry", precommend.getIndustry(),
                "function", precommend.getFunction());
    }

    public static void add_applyPrecommend(long uid, String comName, String cerNum, String imgPath,
                                           HttpFileListener listener) {
        List<String[]> files = new ArrayList<>();
        files.add(new String[]{"image", imgPath});
        // The certificate image travels as the field image alongside comName and cerNum. If
        // imgPath is not a file, only the three text fields reach the server.
        upload("add_applyPrecommend", listener, files, "uid", uid, "comName", comName, "cerNum", cerNum);
    }

    // ---------- 传承, 良种, 订单 ----------

    public static void getprovide(long uid, int choice, String param, HttpListener listener) {
        post("getprovide", listener, "uid", uid, "choice", choice, "param", param);
    }

    public static void getOldProvide(long uid, int serviceId, HttpListener listener) {
        // serviceId is an int here and in get_order_con, sent as decimal text alongside uid.
        post("getOldProvide", listener, "uid", uid, "serviceId", serviceId);
    }

    public static void get_talented(long uid, int choice, String param, HttpListener listener) {
        post("get_talented", listener, "uid", uid, "choice", choice, "param", param);
    }

    public static void get_order_con(long uid, int serviceId, HttpListener listener) {
        post("get_order_con", listener, "uid", uid, "serviceId", serviceId);
    }

    public static void add_order(long uid, int serviceId, String providerName, String method, String payment,
                                 float price, HttpListener listener) {
        // price is a float, so String.valueOf switches to scientific notation from ten million up;
        // for example, 12.5f is sent as 12.5 but 1.0E7f as 1.0E7.
        post("add_order", listener, "uid", uid, "serviceId", serviceId, "provider", providerName,
                "method", method, "payment", payment, "price", price);
    }

    public static void getsoldserivce(long uid, HttpListener listener) {
        // Sold and bought services are two separate actions, each keyed only by uid.
        post("getsoldserivce", listener, "uid", uid);
    }

    public static void getbuyservice(long uid, HttpListener listener) {
        post("getbuyservice", listener, "uid", uid);
    }

    public static void getprofessional(long uid, HttpListener listener) {
        post("getprofessional", listener, "uid", uid);
    }

    // ---------- 企业服务 ----------

    public static void get_com_server(long uid, HttpListener listener) {
        post("get_com_server", listener, "uid", uid);
    }

    public static void get_com_server_Detail(long rid, long serverId, HttpListener listener) {
        // This detail lookup is keyed by rid and serverId, and no uid is sent.
        post("get_com_server_Detail", listener, "rid", rid, "serverId", serverId);
    }

    public static void get_com_order_Record(long uid, HttpListener listener) {
        post("get_com_order_Record", listener, "uid", uid);
    }

    // ---------- 分类列表: 省份 id 从 38 起, 专业大类 id 从 1 起 ----------

    public static void getProvinceList(HttpListener listener) {
        // With no pairs, form returns an empty list and the body is empty, but the request is
        // still a POST.
        post("getProvinceList", listener);
    }

    public static void getCityList(int provinceId, HttpListener listener) {
        // getCityList and getSchoolList both send the province id under the field name id.
        post("getCityList", listener, "id", provinceId);
    }

    public static void getSchoolList(int provinceId, HttpListener listener) {
        post("getSchoolList", listener, "id", provinceId);
    }

    public static void getMajorClassfied(HttpListener listener) {
        post("getMajorClassfied", listener);
    }

    public static void getMajorList(int classId, HttpListener listener) {
        // classId goes under the same field name id as the province lookups, so the action name
        // alone tells the server which kind of id it is.
        post("getMajorList", listener, "id", classId);
    }
}
