/*
 * Keeps the app's shared model: the logged-in user, a uid-keyed registry of other users, lookup
 * lists for regions, schools and majors, and the feed lists filled from server JSON. Each list is
 * created once and refilled in place, so adapters holding it see new data after
 * notifyDataSetChanged. Each fill method parses into a temporary list first and only then clears
 * or appends, so a JSONException leaves the old contents in place. Parsing also records publishers
 * and service owners in the registry, and getUser checks the master user before the registry.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局的数据: 主用户, 其他用户, 各个列表 以及 分类信息。
 * 列表只创建一次, 读取新数据时在原来的对象中清空或追加, 持有列表的 adapter 因此能看到新数据。
 */
public class DataManager {

    private User masterUser;
    /**
     * Created lazily by createRegister and dropped by clearUser, so a registration after logout
     * starts from a fresh Register.
     */
    private Register register;
    //uid -> 用户, 列表中的 传承, 良种 以及 动态的发布者 都登记在这里
    private Map<Long, User> users = new HashMap<Long, User>();

    private List<String> provinces = new ArrayList<String>();
    private List<String> majorclassified = new ArrayList<String>();
    /**
     * Keyed by province id; a province not yet loaded gives null from getCities, and the same
     * holds for schools and majors under their keys.
     */
    private Map<Integer, List<String>> cities = new HashMap<Integer, List<String>>();
    private Map<Integer, List<String>> schools = new HashMap<Integer, List<String>>();
    private Map<Integer, List<String>> majors = new HashMap<Integer, List<String>>();

    private List<DynamicInfo> dynamicInfos = new ArrayList<DynamicInfo>();
    private List<DynamicInfo> findDynamicInfos = new ArrayList<DynamicInfo>();
    private List<Precommend> precommends = new ArrayList<Precommend>();
    private List<Precommend> findPrecommends = new ArrayList<Precommend>();
    private List<Inherit> inheritUsers = new ArrayList<Inherit>();
    private List<Thoroughbred> thoroughbreds = new ArrayList<Thoroughbred>();
    private List<Thoroughbred> choiceThoroughbreds = new ArrayList<Thoroughbred>();
    private List<ComService> comServices = new ArrayList<ComService>();

    // ------------------ 用户 ------------------

    public User createMasterUser(long uid, String account, String password) {
        // Replaces any earlier master user; it is not put in users, and getUser finds it through
        // the masterUser check.
        masterUser = new User();
        masterUser.setUid(uid);
        masterUser.setAccount(account);
        masterUser.setPassword(password);
        return masterUser;
    }

    public User getMasterUser() {
        return masterUser;
    }

    /**
     * 注销: 去掉主用户 和 注册信息
     */
    public void clearUser() {
        masterUser = null;
        register = null;
    }

    /**
     * 一次注册过程中各个步骤共用同一个 Register
     */
    public Register createRegister() {
        if (register == null) {
            register = new Register();
        }
        return register;
    }

    public User getUser(long uid) {
        // The master user wins over a registry entry with the same uid; null means the uid is
        // unknown.
        if (masterUser != null && masterUser.getUid() == uid) {
            return masterUser;
        }
        return users.get(uid);
    }

    public User getUser(String account) {
        // A linear scan over all registered users; account must not be null, since equals is
        // called on it.
        if (masterUser != null && account.equals(masterUser.getAccount())) {
            return masterUser;
        }
        for (User user : users.values()) {
            if (account.equals(user.getAccount())) {
                return user;
            }
        }
        return null;
    }

    public void addUser(long uid, User user) {
        // Overwrites any user stored under uid, without the merging that registerUser does.
        users.put(uid, user);
    }

    /**
     * 登记列表中的用户, 保留已知的账号和头像
     */
    private void registerUser(User user) {
        // Copies account and bitmap from the known user when the incoming one lacks them, then
        // replaces the entry. Example: an item for uid 7 without an account, while uid 7 is
        // registered with account a1, is stored with account a1.
        User old = getUser(user.getUid());
        if (old != null) {
            if (user.getAccount() == null) {
                user.setAccount(old.getAccount());
            }
            if (user.getImage_bm() == null) {
                user.setImage_bm(old.getImage_bm());
            }
        }
        users.put(user.getUid(), user);
    }

    // ------------------ 分类信息 ------------------

    public List<String> getProvinces() {
        return provinces;
    }

    /**
     * Copies into the existing list instead of replacing it, so the list handed out by
     * getProvinces stays current.
     */
    public void setProvinces(List<String> list) {
        provinces.clear();
        provinces.addAll(list);
    }

    public List<String> getCities(int provinceId) {
        return cities.get(provinceId);
    }

    public void setCity(int provinceId, List<String> list) {
        // Stores the caller's list itself, replacing any earlier list for that province.
        cities.put(provinceId, list);
    }

    public List<String> getMajorclassified() {
        return majorclassified;
    }

    public void setMajorclassified(List<String> list) {
        // Same in-place copy as setProvinces.
        majorclassified.clear();
        majorclassified.addAll(list);
    }

    public List<String> getSchools(int provinceId) {
        return schools.get(provinceId);
    }

    public void setSchools(int provinceId, List<String> list) {
        schools.put(provinceId, list);
    }

    public List<String> getMajors(int classId) {
        return majors.get(classId);
    }

    public void setMajors(int classId, List<String> list) {
        majors.put(classId, list);
    }

    // ------------------ 动态 ------------------

    public List<DynamicInfo> getDynamicInfos() {
        return dynamicInfos;
    }

    public List<DynamicInfo> getFindDynamicInfos() {
        return findDynamicInfos;
    }

    public void handleJsonForDynamicInfos(String json) {
        // Replaces the whole feed with the response, as handleJsonForUpdateDynamicInfos also does.
        fillDynamicInfos(dynamicInfos, json, true);
    }

    public void handleJsonForUpdateDynamicInfos(String json) {
        fillDynamicInfos(dynamicInfos, json, true);
    }

    /**
     * 更早的动态, 追加在后面
     */
    public void handleJsonForOldDynamicInfos(String json) {
        fillDynamicInfos(dynamicInfos, json, false);
    }

    public void handlerJsonForFindDynamicInfos(String json) {
        fillDynamicInfos(findDynamicInfos, json, true);
    }

    /**
     * 读取动态列表 并 登记发布者 (未登记时)
     */
    private void fillDynamicInfos(List<DynamicInfo> list, String json, boolean clear) {
        try {
            JSONArray array = new JSONArray(json);
            // Items are collected before the target list is touched, so a parse error midway
            // leaves the shown feed unchanged, though users met before the error stay registered.
            List<DynamicInfo> items = new ArrayList<DynamicInfo>();
            for (int i = 0; i < array.length(); i++) {
                DynamicInfo dynamicInfo = new DynamicInfo(array.getJSONObject(i));
                items.add(dynamicInfo);
                // A publisher already known, including the master user, keeps its record; only an
                // unknown uid gets a new User built from the post's name and head url.
                User user = getUser(dynamicInfo.getUid());
                if (user == null) {
                    user = new User();
                    user.setUid(dynamicInfo.getUid());
                    user.setName(dynamicInfo.getName());
                    user.image_url = dynamicInfo.getIm_url();
                    users.put(user.getUid(), user);
                }
                // Runs for known users too, filling a missing account from the post.
                if (user.getAccount() == null) {
                    user.setAccount(dynamicInfo.getAccount());
                }
            }
            // Example: with 20 posts shown and a 10-item response, clearing gives 10 posts and
            // appending gives 30.
            if (clear) {
                list.clear();
            }
            list.addAll(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ------------------ 伯乐推荐 ------------------

    public List<Precommend> getPrecommends() {
        return precommends;
    }

    public List<Precommend> getFindPrecommends() {
        return findPrecommends;
    }

    /**
     * 新发布的职位放在最前面
     */
    public void addPrecomment(Precommend precommend) {
        // Inserting at index 0 shifts the rest down, so the new post appears at the top of the
        // list.
        precommends.add(0, precommend);
    }

    public void handleJsonForPrecomment(String json) {
        fillPrecommends(precommends, json);
    }

    public void handlerJsonForFindPrecommend(String json) {
        fillPrecommends(findPrecommends, json);
    }

    private void fillPrecommends(List<Precommend> list, String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<Precommend> items = new ArrayList<Precommend>();
            for (int i = 0; i < array.length(); i++) {
                items.add(new Precommend(array.getJSONObject(i)));
            }
            // On success the list is always replaced; recommendations have no append path.
            list.clear();
            list.addAll(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ------------------ 传承 ------------------

    public List<Inherit> getInheritUsers() {
        return inheritUsers;
    }

    /**
     * 第一次读取 和 读取更多 都追加在后面, 已有的服务不重复添加
     */
    public void handleJsonForInheritUsers(String json) {
        fillInheritUsers(json, false);
    }

    public void handleJsonForUpdateInheritUsers(String json) {
        fillInheritUsers(json, true);
    }

    private void fillInheritUsers(String json, boolean clear) {
        try {
            JSONArray array = new JSONArray(json);
            List<Inherit> items = new ArrayList<Inherit>();
            for (int i = 0; i < array.length(); i++) {
                items.add(new Inherit(array.getJSONObject(i)));
            }
            if (clear) {
                inheritUsers.clear();
            }
            // Duplicates are checked against the list as it grows, so a service repeated within
            // one response is added once. Example: the list holds services 3 and 5 and the
            // response brings 5, 6, 6; only one 6 is appended.
            for (Inherit inherit : items) {
                if (!hasService(inherit.getServiceId())) {
                    // Only newly added services register their owner; a skipped duplicate leaves
                    // the registry untouched.
                    registerUser(inherit);
                    inheritUsers.add(inherit);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean hasService(int serviceId) {
        // A linear search, so one fill costs about list size times response size comparisons.
        for (Inherit inherit : inheritUsers) {
            if (inherit.getServiceId() == serviceId) {
                return true;
            }
        }
        return false;
    }

    // ------------------ 良种 ------------------

    public List<Thoroughbred> getThoroughbreds() {
        return thoroughbreds;
    }

    public List<Thoroughbred> getChoiceThoroughbreds() {
        return choiceThoroughbreds;
    }

    public void handleJsonForThoroughbreds(String json) {
        fillThoroughbreds(thoroughbreds, json);
    }

    public void handleJsonForChoiceThoroughbreds(String json) {
        fillThoroughbreds(choiceThoroughbreds, json);
    }

    private void fillThoroughbreds(List<Thoroughbred> list, String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<Thoroughbred> items = new ArrayList<Thoroughbred>();
            for (int i = 0; i < array.length(); i++) {
                items.add(new Thoroughbred(array.getJSONObject(i)));
            }
            // Unlike the inherit list there is no duplicate check: the list is rebuilt from the
            // response each time.
            list.clear();
            for (Thoroughbred thoroughbred : items) {
                // Each item is a User, merged into the registry so a known account and bitmap
                // survive the refresh.
                registerUser(thoroughbred);
                list.add(thoroughbred);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ------------------ 企业服务 ------------------

    public List<ComService> getComServices() {
        return comServices;
    }

    public void handleJsonForComServices(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<ComService> items = new ArrayList<ComService>();
            for (int i = 0; i < array.length(); i++) {
                // ComService's constructor throws for a missing serverId or rid, which aborts the
                // whole response and keeps the previous list.
                items.add(new ComService(array.getJSONObject(i)));
            }
            comServices.clear();
            comServices.addAll(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
