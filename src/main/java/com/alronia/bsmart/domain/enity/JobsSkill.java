/*
 * Holds a user's job skills: an English level and three skill groups (computer, certificate,
 * soft), each kept as three parallel lists of id, name and level. The group readers replace all
 * three lists of a group from one reply, handleIdsByJson later replaces only the ids after an add,
 * and the remove methods drop one position from all three lists so they stay aligned. getAllXxx
 * turn a group into display text.
 */
package com.alronia.bsmart.domain.enity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 入职技能: 英语水平, 计算机技能, 证书, 软技能
 *
 */
public class JobsSkill {
    private long rid;
    private String englishlevel;

    /**
     * Index i of com_ids, comNames and comLevels describes the same skill; the cer and sjob
     * triples follow the same rule.
     */
    private List<Integer> com_ids = new ArrayList<Integer>();
    private List<String> comNames = new ArrayList<String>();
    private List<String> comLevels = new ArrayList<String>();

    private List<Integer> cer_ids = new ArrayList<Integer>();
    private List<String> cerNames = new ArrayList<String>();
    private List<String> cerLevels = new ArrayList<String>();

    private List<Integer> sjob_ids = new ArrayList<Integer>();
    private List<String> sjobNames = new ArrayList<String>();
    private List<String> sjobLevels = new ArrayList<String>();

    /**
     * 读取 getEnglish 返回的 {"englishlevel"}
     */
    public void handleEnglishByJson(String json) {
        try {
            // A missing key gives an empty string; malformed JSON leaves the previous level.
            englishlevel = new JSONObject(json).optString("englishlevel");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void handleComputerByJson(String json) {
        handleSkillByJson(json, com_ids, comNames, comLevels);
    }

    public void handleCertificateByJson(String json) {
        handleSkillByJson(json, cer_ids, cerNames, cerLevels);
    }

    public void handleSJobSkillByJson(String json) {
        handleSkillByJson(json, sjob_ids, sjobNames, sjobLevels);
    }

    /**
     * 读取 [{"id","name","level"}]
     */
    private void handleSkillByJson(String json, List<Integer> ids, List<String> names, List<String> levels) {
        try {
            // Lists are cleared only after the array parses; a bad element stops the loop and
            // keeps what was added so far.
            JSONArray array = new JSONArray(json);
            ids.clear();
            names.clear();
            levels.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ids.add(object.getInt("id"));
                names.add(object.getString("name"));
                levels.add(object.getString("level"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取 add_JobSkill 返回的 {"com_ids","cer_ids","sjob_ids"}, 与各名称的顺序相同
     */
    public void handleIdsByJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Groups are replaced in this order, so if cer_ids is missing the com ids are already
            // replaced and the sjob ids are not; names and levels are never touched here.
            handleIds(object.getJSONArray("com_ids"), com_ids);
            handleIds(object.getJSONArray("cer_ids"), cer_ids);
            handleIds(object.getJSONArray("sjob_ids"), sjob_ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleIds(JSONArray array, List<Integer> ids) throws JSONException {
        ids.clear();
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.getInt(i));
        }
    }

    public void removeComSkill(int pos) {
        // pos must be valid for all three lists; removing from only one would shift every later id
        // out of line with its name.
        com_ids.remove(pos);
        comNames.remove(pos);
        comLevels.remove(pos);
    }

    public void removeCerSkill(int pos) {
        cer_ids.remove(pos);
        cerNames.remove(pos);
        cerLevels.remove(pos);
    }

    public void removeSJob(int pos) {
        sjob_ids.remove(pos);
        sjobNames.remove(pos);
        sjobLevels.remove(pos);
    }

    public String getAllComLevel() {
        return getAll(comNames, comLevels);
    }

    public String getAllCertificate() {
        return getAll(cerNames, cerLevels);
    }

    public String getAllSoftSkill() {
        return getAll(sjobNames, sjobLevels);
    }

    //每行 "名称 - 水平"
    private String getAll(List<String> names, List<String> levels) {
        StringBuilder builder = new StringBuilder();
        // E.g. names [Java, C] with levels [good, basic] give "Java - good\nC - basic"; an empty
        // group gives "".
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                builder.append("\n");
            }
            // levels must be at least as long as names, or get throws.
            builder.append(names.get(i)).append(" - ").append(levels.get(i));
        }
        return builder.toString();
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getEnglishlevel() {
        return englishlevel;
    }

    public void setEnglishlevel(String englishlevel) {
        this.englishlevel = englishlevel;
    }

    public List<Integer> getCom_ids() {
        return com_ids;
    }

    public List<String> getComNames() {
        return comNames;
    }

    public List<String> getComLevels() {
        return comLevels;
    }

    public List<Integer> getCer_ids() {
        return cer_ids;
    }

    public List<String> getCerNames() {
        return cerNames;
    }

    public List<String> getCerLevels() {
        return cerLevels;
    }

    public List<Integer> getSjob_ids() {
        return sjob_ids;
    }

    public List<String> getSjobNames() {
        return sjobNames;
    }

    public List<String> getSjobLevels() {
        return sjobLevels;
    }
}
