/*
 * Looks up provinces, cities, schools, major classes and majors, first from the data manager cache
 * and otherwise over HTTP. Each public getter creates a fresh ClassifyInfoListener, which returns
 * a cached list and reports it through the callback, or starts a RemoteApi request. On success the
 * JSON names are parsed, stored in the cache under the same type and id, and reported with
 * GET_SUCC; failures and parse errors report GET_FAIL with a message string.
 */
package com.alronia.bsmart.domain.context;

import com.alronia.bsmart.Service.Http.HttpListener;
import com.alronia.bsmart.Service.Http.RemoteApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassificationInfoProvider extends BSmartContext {

    public static final int GET_SUCC = 0;
    public static final int GET_FAIL = 1;

    public static final int PROVINCE = 0;
    public static final int CITY = 1;
    public static final int MAJOR_CLASS = 2;
    public static final int SCHOOL = 3;
    public static final int MAJOR = 4;


    public List<String> getProvinces(ContextCallback contextCallback){
        return new ClassifyInfoListener(contextCallback).getInfo(PROVINCE);
    }

    public List<String> getCities(ContextCallback contextCallback){
        // Without an id, cities default to provinceId 38; getSchools likewise defaults to cityId
        // 38 and getMajorList to classId 1.
        return getCities(38,contextCallback);
    }

    public List<String> getCities(int provinceId,ContextCallback contextCallback){
        return new ClassifyInfoListener(contextCallback).getInfo(CITY,provinceId);
    }

    public List<String> getSchools(ContextCallback contextCallback){
        return getSchools(38,contextCallback);
    }

    public List<String> getSchools(int cityId,ContextCallback contextCallback){
        return new ClassifyInfoListener(contextCallback).getInfo(SCHOOL,cityId);
    }

    public List<String> getMajorClassfied(ContextCallback contextCallback){
        return new ClassifyInfoListener(contextCallback).getInfo(MAJOR_CLASS);
    }

    public List<String> getMajorList(ContextCallback contextCallback){
        return getMajorList(1, contextCallback);
    }

    public List<String> getMajorList(int classId,ContextCallback contextCallback){
        return new ClassifyInfoListener(contextCallback).getInfo(MAJOR,classId);
    }


    /**
     * Each instance serves one request: getInfo records type and id in fields so the later
     * succToRequire stores the result in the matching cache slot.
     */
    class ClassifyInfoListener implements HttpListener {

        private ContextCallback contextCallback;

        private List<String> ls_info;

        private int type;

        private int id;

        public ClassifyInfoListener(ContextCallback contextCallback){
            this.contextCallback = contextCallback;
        }

        public List<String> getInfo(int type){
            return getInfo(type,-1);
        }

        public List<String> getInfo(int type,int id){
            this.type = type;
            this.id = id;

            switch (type) {
                case PROVINCE:
                    ls_info = getDataManager().getProvinces();
                    // Provinces and major classes treat an empty cached list as a miss, while
                    // cities, schools and majors treat only null as a miss, so an empty list
                    // cached for an id is returned as is.
                    if (ls_info.size() == 0) {
                        RemoteApi.getProvinceList(this);
                    }
                    break;
                case CITY:
                    ls_info = getDataManager().getCities(id);
                    if (ls_info == null) {
                        RemoteApi.getCityList(id, this);
                    }
                    break;
                case MAJOR_CLASS:
                    ls_info = getDataManager().getMajorclassified();
                    if (ls_info.size() == 0) {
                        RemoteApi.getMajorClassfied(this);
                    }
                    break;
                case SCHOOL:
                    ls_info = getDataManager().getSchools(id);
                    if (ls_info == null) {
                        RemoteApi.getSchoolList(id, this);
                    }
                    break;
                case MAJOR:
                    ls_info = getDataManager().getMajors(id);
                    if (ls_info == null) {
                        RemoteApi.getMajorList(id, this);
                    }
                    break;
            }
           // On an id-keyed miss ls_info is null and the callback waits for the HTTP result; for
           // provinces and major classes the empty list is reported at once and the callback fires
           // again when the request succeeds.
           if(ls_info!=null) contextCallback.response(GET_SUCC,ls_info);
            return ls_info;
        }

        @Override
        public void succToRequire(String message, String data) {
            try {
                // Parsing comes before caching, so a malformed body leaves the cache unchanged.
                List<String> ls = dealJsonData(data);
                switch (type){
                    case PROVINCE:
                        getDataManager().setProvinces(ls);
                        break;
                    case CITY:
                        getDataManager().setCity(id, ls);
                        break;
                    case MAJOR_CLASS:
                        getDataManager().setMajorclassified(ls);
                        break;
                    case SCHOOL:
                        getDataManager().setSchools(id, ls);
                        break;
                    case MAJOR:
                        getDataManager().setMajors(id, ls);
                        break;
                }

                contextCallback.response(GET_SUCC,ls);
            } catch (JSONException e) {
                e.printStackTrace();
                contextCallback.response(GET_FAIL,"处理信息发生错误");
            }
        }

        @Override
        public void failToRequire(String message, String errorData) {
            contextCallback.response(GET_FAIL,"获取信息失败");
        }

        @Override
        public void netWorkError(String message, String errorData) {
            contextCallback.response(GET_FAIL,"网络错误");
        }

    }

    /**
     * Expects a JSON array of objects and keeps each object's name string in array order;
     * [{"name":"A"},{"name":"B"}] gives [A, B]. A missing name or non-object element throws
     * JSONException.
     */
    protected List<String> dealJsonData(String data) throws JSONException {

        JSONArray jArray = new JSONArray(data);

        List<String> ls = new ArrayList<String>();

        for(int i = 0;i<jArray.length();i++){
            JSONObject jObject = jArray.getJSONObject(i);
            ls.add(jObject.getString("name"));
        }

        return ls;
    }

}
