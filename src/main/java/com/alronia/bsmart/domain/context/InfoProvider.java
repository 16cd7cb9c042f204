/*
 * Serves profile data of the signed-in user and of other users, pairing objects cached on User
 * instances in the DataManager with RemoteApi requests. Many getters return the cached value at
 * once and, when it is missing, start a request or a chain of requests. Their listeners parse the
 * response into the cached object and report SUCC or FAIL through a ContextCallback. Work and
 * education entries use shared fields: drafts from the gen methods are uploaded by the add
 * methods, and entries picked by index are rewritten by the change methods as a delete followed by
 * an add. Basic fields stay in memory until saveInfo sends them.
 */
package com.alronia.bsmart.domain.context;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.druson.cycle.utils.ThreadPool;
import com.alronia.bsmart.R;
import com.alronia.bsmart.Service.Http.HttpFileListener;
import com.alronia.bsmart.Service.Http.HttpImgListener;
import com.alronia.bsmart.Service.Http.HttpListener;
import com.alronia.bsmart.Service.Http.RemoteApi;
import com.alronia.bsmart.Service.p2p.IMCallback;
import com.alronia.bsmart.Service.p2p.IMService;
import com.alronia.bsmart.Service.pay.IPayService;
import com.alronia.bsmart.Service.pay.IPayStatusCallback;
import com.alronia.bsmart.domain.enity.Address;
import com.alronia.bsmart.domain.enity.ComOrder;
import com.alronia.bsmart.domain.enity.ComOrderRecord;
import com.alronia.bsmart.domain.enity.ComService;
import com.alronia.bsmart.domain.enity.Contact;
import com.alronia.bsmart.domain.enity.DataManager;
import com.alronia.bsmart.domain.enity.Duration;
import com.alronia.bsmart.domain.enity.Education;
import com.alronia.bsmart.domain.enity.Experience;
import com.alronia.bsmart.domain.enity.Inherit;
import com.alronia.bsmart.domain.enity.Interest;
import com.alronia.bsmart.domain.enity.Jobresume;
import com.alronia.bsmart.domain.enity.JobsSkill;
import com.alronia.bsmart.domain.enity.PayItem;
import com.alronia.bsmart.domain.enity.PersonalChar;
import com.alronia.bsmart.domain.enity.ProServiceRecord;
import com.alronia.bsmart.domain.enity.ServiceRecord;
import com.alronia.bsmart.domain.enity.Skill;
import com.alronia.bsmart.domain.enity.SoldServiceRecord;
import com.alronia.bsmart.domain.enity.Thoroughbred;
import com.alronia.bsmart.domain.enity.User;
import com.alronia.bsmart.domain.enity.chatMessageEntity;
import com.alronia.bsmart.util.BitmapUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为用户信息提供相关服务。
 */
public class InfoProvider extends BSmartContext {

    /**
     * Logging tag, also used as the monitor for the lazy creation in get(). Every caller locks on
     * the single String held by this static field.
     */
    public final static String TAG = InfoProvider.class.getSimpleName();
    /**
     * Lazily created singleton; get() is the only place that assigns it.
     */
    private static InfoProvider instance;

    /**
     * Draft education created by genEducation() and completed by addEdu(). addEdu's success
     * listener reads this field again, so it must not be replaced by another genEducation() call
     * until that listener has run.
     */
    private Education temp_edu;
    /**
     * Draft work record from genJobresume(), filled and uploaded by addJorResume(). The success
     * listener reads the field rather than a captured copy, so a newer draft created in the
     * meantime would be the one appended to the user's list.
     */
    private Jobresume temp_jobresume;
    /**
     * Education picked by getEducation(int) for editing. changeEdu() and addEduIntro() act on it,
     * and it stays set until another index is picked.
     */
    private Education focus_edu;
    /**
     * Work record picked by getJobresume(int). changeJorResume() dereferences it without a null
     * check, so an index must be picked first.
     */
    private Jobresume focus_jobresume;

    /**
     * Master user captured once, when the singleton is built. Methods that call
     * getDataManager().getMasterUser() instead read whatever the DataManager holds at that moment.
     */
    private User mMainUser = getDataManager().getMasterUser();
    /**
     * Pending avatar callbacks keyed by uid. getHeadImg() adds to the list, and only the first
     * caller for a uid starts a load; notifyListeners() answers every entry and then drops the
     * key.
     */
    private Map<Long, List<ContextCallback>> getHeadImgListener = new HashMap<Long, List<ContextCallback>>();

    private DataManager dataManager = getDataManager();

    /**
     * Double-checked creation. The unsynchronized null test skips locking once the instance
     * exists. The second test inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static InfoProvider get() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new InfoProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a new draft and replaces any earlier one that addJorResume() has not yet uploaded.
     * The caller then fills it through addJobResumeIntro() and addJorResume().
     */
    public Jobresume genJobresume() {
        temp_jobresume = new Jobresume();
        return temp_jobresume;
    }

    /**
     * Starts a new education draft for addEduIntro() and addEdu(); any previous draft is dropped.
     */
    public Education genEducation() {
        temp_edu = new Education();
        return temp_edu;
    }

    /**
     * Appends to the draft and to the focused record independently. When both exist, the same text
     * is added to both; when neither is set, the call does nothing.
     */
    public void addJobResumeIntro(String content) {
        if (temp_jobresume != null) {
            temp_jobresume.addIntroduction(content);
        }

        if (focus_jobresume != null) {
            focus_jobresume.addIntroduction(content);
        }
    }

    /**
     * Same pattern as addJobResumeIntro for education stories: the draft and the focused entry
     * each receive the text when present.
     */
    public void addEduIntro(String content) {
        if (temp_edu != null) {
            temp_edu.addStory(content);
        }

        if (focus_edu != null) {
            focus_edu.addStory(content);
        }
    }

    // 修改工作履历
    public void changeJorResume(String company, String position, String startDate,
                                String endDate, String province, String city,
                                final ContextCallback contextCallback) {

        // rid is the master user's uid, used as the owner id for the delete. The focused object is
        // edited before any request is sent, so if the requests fail it keeps the new values
        // locally.
        final User user = getDataManager().getMasterUser();
        final long rid = user.getUid();
        focus_jobresume.setCompany(company);
        focus_jobresume.setCity(city);
        focus_jobresume.setDuration(new Duration(startDate, endDate));
        focus_jobresume.setProvince(province);
        focus_jobresume.setPostion(position);

        // An edit is done as delete-then-add. The old record is deleted by its jid, and only when
        // that succeeds is the edited object posted as a new record.
        RemoteApi.del_WorkExp(rid, focus_jobresume.getJid(), new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                // The add runs only from the delete's success listener. If the add fails, the
                // callback gets FAIL after the delete has already succeeded.
                RemoteApi.add_WorkExp(focus_jobresume, new HttpListener() {
                    @Override
                    public void succToRequire(String msg, String data) {
                        // addPidsByJson stores what the add response carries on the focused object
                        // before SUCC is sent.
                        focus_jobresume.addPidsByJson(data);
                        contextCallback.response(ContextCallback.SUCC, "修改成功");
                    }

                    @Override
                    public void failToRequire(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "修改失败");
                    }

                    @Override
                    public void netWorkError(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "修改失败");
                    }
                });
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "修改失败");
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "修改失败");
            }
        });
    }

    // 添加工作履历
    public void addJorResume(String company, String position, String startDate,
                             String endDate, String province, String city,
                             final ContextCallback callback) {

        // Requires genJobresume() first. Without a draft the method returns without sending
        // anything and without calling the callback.
        if (temp_jobresume != null) {
            temp_jobresume.setUid(mMainUser.getUid());
            temp_jobresume.setCompany(company);
            temp_jobresume.setPostion(position);
            temp_jobresume.setProvince(province);
            temp_jobresume.setCity(city);
            temp_jobresume.setDuration(new Duration(startDate, endDate));
            // The draft is added to mMainUser's list only after the server accepts it, after
            // addPidsByJson has parsed the response. A failed add leaves the local list unchanged.
            RemoteApi.add_WorkExp(temp_jobresume, new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    temp_jobresume.addPidsByJson(data);
                    mMainUser.getJobresumes().add(temp_jobresume);
                    callback.response(ContextCallback.SUCC, "添加成功");
                }

                @Override
                public void failToRequire(String msg, String data) {
                    callback.response(ContextCallback.FAIL, "添加失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    callback.response(ContextCallback.FAIL, "网络错误");
                }
            });

        }
    }

    // 修改学历信息
    public void changeEdu(String school, String major, String startDate,
                          String endDate, String province, String city, final String degree,
                          final ContextCallback contextCallback) {

        // Requires getEducation(int) first. Fields are edited locally before the requests, but the
        // degree is set only after the delete succeeds, because the branch below picks the delete
        // endpoint from the old degree.
        focus_edu.setDuration(new Duration(startDate, endDate));
        focus_edu.setSchool(school);
        focus_edu.setMajor(major);
        focus_edu.setAddress(new Address("中国", province, city, ""));

        // 按原学历删除, 删除成功后按新学历 degree 添加 ..
        if ("本科生".equals(focus_edu.getDegree())) {
            // Listener for the delete. On success it applies the new degree and posts the entry
            // through add_Graduate; both branches do this, whichever table the entry was deleted
            // from.
            HttpListener httpListener = new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    // The new degree is set only here, after the delete succeeded. A failed delete
                    // therefore leaves the old degree on the object while the other edited fields
                    // keep their new values.
                    focus_edu.setDegree(degree);
                    RemoteApi.add_Graduate(focus_edu, new HttpListener() {
                        @Override
                        public void succToRequire(String msg, String data) {
                            focus_edu.addSidsByJson(data);
                            contextCallback.response(ContextCallback.SUCC, "修改成功");
                        }

                        @Override
                        public void failToRequire(String msg, String data) {
                            contextCallback.response(ContextCallback.FAIL, "修改失败");
                        }

                        @Override
                        public void netWorkError(String msg, String data) {
                            contextCallback.response(ContextCallback.FAIL, "修改失败");
                        }
                    });
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "修改失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "修改失败");
                }
            };
            // An old degree of "本科生" deletes through del_Graduate, using the entry's own uid and
            // eid rather than mMainUser's uid.
            RemoteApi.del_Graduate(focus_edu.getUid(), focus_edu.getEid(), httpListener);
        } else {
            // Any other old degree, including null, deletes through del_P_Graduate; this listener
            // repeats the one above. removeEdu() splits the cases the other way round, by testing
            // for "研究生".
            HttpListener httpListener = new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    focus_edu.setDegree(degree);
                    RemoteApi.add_Graduate(focus_edu, new HttpListener() {
                        @Override
                        public void succToRequire(String msg, String data) {
                            focus_edu.addSidsByJson(data);
                            contextCallback.response(ContextCallback.SUCC, "修改成功");
                        }

                        @Override
                        public void failToRequire(String msg, String data) {
                            contextCallback.response(ContextCallback.FAIL, "修改失败");
                        }

                        @Override
                        public void netWorkError(String msg, String data) {
                            contextCallback.response(ContextCallback.FAIL, "修改失败");
                        }
                    });
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "修改失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "修改失败");
                }
            };
            RemoteApi.del_P_Graduate(focus_edu.getUid(), focus_edu.getEid(), httpListener);
        }
    }

    // 添加学历信息
    public void addEdu(String school, String major, String startDate, String endDate,
                       String province, String city, String degree,
                       final ContextCallback contextCallback) {

        // temp_edu is dereferenced without a null check, so genEducation() must have been called
        // first. Unlike addJorResume(), there is no quiet return when no draft exists.
        temp_edu.setUid(mMainUser.getUid());
        temp_edu.setAddress(new Address("中国", province, city, ""));
        temp_edu.setSchool(school);
        temp_edu.setMajor(major);
        temp_edu.setDuration(new Duration(startDate, endDate));
        temp_edu.setDegree(degree);

        // The education reaches mMainUser's list only after the server accepts it. The listener
        // reads temp_edu at that moment, so the draft must not be replaced while the request is
        // pending.
        RemoteApi.add_Graduate(temp_edu, new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                // addSidsByJson stores what the response carries before the draft joins the list,
                // so the list entry already holds it.
                temp_edu.addSidsByJson(data);
                mMainUser.getEducations().add(temp_edu);
                contextCallback.response(ContextCallback.SUCC, "添加成功");
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "添加失败");
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "网络错误");
            }
        });
    }

    // 获取当前用户的工作经历 ...
    public List<Jobresume> getUserJobresume(final ContextCallback contextCallback) {
        // Returns the cached list at once and sends a request only when it is empty. The callback,
        // not the return value, reports when handleJsonForJobresumes has filled the user's
        // records.
        List<Jobresume> Jobresumes = mMainUser.getJobresumes();

        // 工作履历为空 ...,从网络上面读取数据
        if (Jobresumes.size() <= 0) {
            RemoteApi.getWorkExp(mMainUser.getUid(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    mMainUser.handleJsonForJobresumes(data);
                    // The text "jobresume:" is passed as the success payload. Callers read the
                    // records from the user object, not from this argument.
                    contextCallback.response(ContextCallback.SUCC, "jobresume:");
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                }
            });
            // The user's list is read again after the request is issued, and that reference is
            // what the caller receives.
            Jobresumes = mMainUser.getJobresumes();
        }
        return Jobresumes;
    }

    // 获取当前用户的教育经历 ...
    public List<Education> getUserEducation(final ContextCallback contextCallback) {
        // Same cache-or-fetch shape as getUserJobresume, but education is split into two server
        // lists that are fetched independently.
        List<Education> Educations = mMainUser.getEducations();

        // 从网络 ...
        if (Educations.size() <= 0) {
            // Entries come from getGraduate and getP_Graduate, tagged "本科生" and "研究生" by
            // handleJsonForEdu. The callback can therefore be called twice: two SUCC, or one SUCC
            // and one FAIL, in whatever order the responses arrive. Each success also prints the
            // raw data.
            RemoteApi.getGraduate(mMainUser.getUid(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    mMainUser.handleJsonForEdu("本科生", data);
                    contextCallback.response(ContextCallback.SUCC, "");
                    System.out.println("graduate:" + data);

                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                }
            });

            RemoteApi.getP_Graduate(mMainUser.getUid(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    mMainUser.handleJsonForEdu("研究生", data);
                    contextCallback.response(ContextCallback.SUCC, "");
                    System.out.println("p_graduate:" + data);
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                }
            });

            Educations = mMainUser.getEducations();
        }
        return Educations;
    }

    /**
     * 获取用户的 教育 经历
     *
     * @return
     */
    public List<Education> getUserEdu() {
        // No network: returns the master user's cached list as it is, possibly empty.
        return mMainUser.getEducations();
    }

    /**
     * 获取技能 ...
     *
     * @return
     */
    public List<Skill> getSkills() {
        // Skills come only from the cached master user; nothing here loads them.
        return mMainUser.getSkills();
    }

    // 获取某时间段的工作情况 ...
    public Jobresume getJobresume(int index) {
        // Selects the record that changeJorResume() and addJobResumeIntro() will edit. An index
        // outside the list throws from List.get.
        focus_jobresume = mMainUser.getJobresumes().get(index);
        return focus_jobresume;
    }

    // 获取某时间段的教育 ...
    public Education getEducation(int index) {
        // Selects the entry that changeEdu() and addEduIntro() edit. The same index rule as in
        // getJobresume(int) applies.
        focus_edu = mMainUser.getEducations().get(index);
        return focus_edu;

    }

    /**
     * 更新用户头像 ...
     *
     * @param imagefile
     */
    public void uploadImg(final String imagefile) {
        // On upload success, the local file is decoded into the cached avatar, so the screen shows
        // it without a download. A failure leaves the old avatar and reports nothing to the
        // caller.
        RemoteApi.uploadImg(mMainUser.getUid(), imagefile, new HttpFileListener() {
            @Override
            public void succToFile() {
                mMainUser.setImage_bm(BitmapFactory.decodeFile(imagefile));
            }

            @Override
            public void failToFile() {

            }
        });
    }

    /**
     * 获取用户的基本信息..
     *
     * @param contextCallback
     * @return
     */
    public User getBaseInfo(final ContextCallback contextCallback) {
        // Reads the master user from the DataManager at call time and returns it at once. Its
        // fields are refreshed in place when the response arrives.
        final User user = getDataManager().getMasterUser();
        // 远程访问服务器获取 ....
        RemoteApi.getBaseInfo(user.getUid(), new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                // After loadWebData, the callback first gets SUCC with the user. Then
                // getImage(callback) runs and sends at least one more SUCC, so listeners must
                // handle repeated calls.
                user.loadWebData(data);
                contextCallback.response(ContextCallback.SUCC, user);
                getImage(contextCallback);
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }
        });

        return user;
    }

    /**
     * 获取用户头像，不会从网络去加载 ...
     */
    public Bitmap getImage() {
        // Without a callback, getImage skips every load and only returns the cached avatar or the
        // launcher icon.
        return getImage(null);
    }

    /**
     * 获取用户头像，会从网络去加载头像 ...
     *
     * @param contextCallback
     * @return
     */
    public Bitmap getImage(final ContextCallback contextCallback) {

        // A load is attempted only when a callback is given. The order is: bitmap already on the
        // user, then the bitmap cache keyed by image URL, then the network.
        if (contextCallback != null) {
            // 已经读取过 图像 ...
            if (mMainUser.getImage_bm() != null) {
                // With an avatar already present, the callback is answered here and once more at
                // the end, so it receives SUCC twice.
                contextCallback.response(ContextCallback.SUCC, mMainUser);
            } else {
                // A cache hit is stored on the user without an immediate callback; the final
                // response below covers it.
                Bitmap bm = getBitmapFromCache(mMainUser.getImage_url());
                if (bm == null) {
                    // Network load at position 0. When it arrives, the bitmap is cached under the
                    // same URL key, replaces whatever is on the user (possibly the launcher icon
                    // set below), and the callback fires again.
                    getHttpRequest().getPhoto(0, mMainUser.getImage_url(),
                                              new HttpImgListener() {
                                                  @Override
                                                  public void succToImg(int pos, final
                                                  Bitmap bitmap) {
                                                      // 保存到缓存 ...
                                                      saveBitmapToCache(mMainUser.getImage_url(), bitmap);
                                                      mMainUser.setImage_bm(bitmap);
                                                      contextCallback.response(ContextCallback.SUCC, mMainUser);

                                                  }
                                              });
                } else {
                    mMainUser.setImage_bm(bm);
                }
            }
        }

        // From here on the code runs whether or not a load was started, with the launcher icon as
        // the fallback.
        Bitmap src = BitmapFactory.decodeResource(context.getResources(),
                                                  R.drawable.ic_launcher);

        // If nothing is loaded yet, the launcher icon is stored on the user. Because the field is
        // then non-null, a later getImage(callback) takes the first branch and does not fetch
        // unless a pending download has replaced it. For example, getImage() on a fresh user
        // stores the icon, and the next getImage(cb) answers SUCC with that icon.
        if (mMainUser.getImage_bm() == null) {
            mMainUser.setImage_bm(src);
        } else {
            src = mMainUser.getImage_bm();
        }
        // While a download is still pending, the caller gets SUCC now with the fallback and again
        // when the real bitmap arrives.
        if (contextCallback != null) {
            contextCallback.response(ContextCallback.SUCC, mMainUser);
        }
        return src;
    }

    // ------------------修改用户基本信息 ---------------------------------------------

    /**
     * 修改姓名 ...
     *
     * @param name
     */
    public void changeName(String name) {
        // The change* setters edit only the in-memory master user. Nothing reaches the server
        // until saveInfo() is called.
        mMainUser.setName(name);
    }

    /**
     * 修改生日 ..
     */
    public void changeBirthday(int year, int month, int day) {
        // java.util.Date's deprecated constructor counts years from 1900 and months from zero. A
        // year of 2000 becomes 100, and month 0 means January, so callers must pass a zero-based
        // month.
        mMainUser.setBirthday(new Date(year - 1900, month, day));
    }

    /**
     * 修改性别..
     *
     * @param gender
     */
    public void changeGender(String gender) {
        mMainUser.setGender(gender);
    }

    /**
     * 修改恋爱状态..
     *
     * @param relationship
     */
    public void changeRelationShip(String relationship) {
        mMainUser.setRelationship(relationship);
    }

    /**
     * 修改自我介绍
     *
     * @param intro
     */
    public void changeIntroduction(String intro) {
        mMainUser.setIntroduction(intro);
    }

    /**
     * 修改地址信息 ..
     *
     * @param country
     * @param province
     * @param city
     */
    public void changeAddress(String country, String province, String city) {
        // Both address overloads hand their arguments straight to User.setAddress and, like the
        // other change* methods, touch only memory.
        mMainUser.setAddress(country, province, city);
    }

    /**
     * 修改省，市地址 ...
     *
     * @param province
     * @param city
     */
    public void changeAddress(String province, String city) {
        mMainUser.setAddress(province, city);
    }

    // ---------------------------------------------------------------------------------------------

    /**
     * 保存信息到服务器..
     *
     * @param contextCallback
     */
    public void saveInfo(final ContextCallback contextCallback) {
        // 保存到服务器 ..
        RemoteApi.add_BaseInfo(mMainUser, new HttpListener() {
            // Sends the whole master user through add_BaseInfo, so every change* edit made since
            // the last save goes in one request. The callback receives only a message string.
            @Override
            public void succToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.SUCC, "修改成功");
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "修改失败");
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "网络出错");
            }
        });
    }

    /**
     * 设置联系方式 ...
     *
     * @param phone
     * @param qq
     * @param email
     * @param weixin
     * @param alipay
     * @param contextCallback
     */

    public void setContact(String phone, String qq, String email, String weixin,
                           String alipay, final ContextCallback contextCallback) {

        // The Contact is built fresh from the arguments rather than edited from the cached one. It
        // is attached to the master user only after the server accepts it.
        final User user = getDataManager().getMasterUser();
        final Contact contact = new Contact();
        contact.setAlipay(alipay);
        contact.setEmail(email);
        contact.setPhone(phone);
        contact.setQq(qq);
        contact.setUid(user.getUid());
        contact.setWechat(weixin);

        RemoteApi.add_ConnectInfo(contact, new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                // The response body is parsed as a long and stored as the contact's uid. A
                // non-numeric body makes parseLong throw inside the listener, and the callback is
                // then not called.
                contact.setUid(Long.parseLong(data));
                user.setContact(contact);
                contextCallback.response(ContextCallback.SUCC, "保存成功");
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }
        });
    }

    /**
     * 获取用户的联系方式 ..
     *
     * @param contextCallback
     */
    public Contact getContact(long uid, final ContextCallback contextCallback) {

        User tempUser = getDataManager().getUser(uid);
        
        // An unknown uid gets a placeholder User that is registered in the DataManager at once, so
        // later lookups of this uid find it.
        if(tempUser == null){
            tempUser = new User();
            tempUser.setUid(uid);
            final User temp = tempUser;
            // This base-info load fills the placeholder later and reports to no one; failures are
            // ignored.
            RemoteApi.getBaseInfo(uid, new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    temp.loadWebData(data);
                }

                @Override
                public void failToRequire(String msg, String data) {

                }

                @Override
                public void netWorkError(String msg, String data) {

                }
            });

            getDataManager().addUser(uid, tempUser);
        }
        
        final User user = tempUser;
        
        // The contact is served from the user when present. Otherwise getConnectInfo fetches it,
        // Contact.genContact parses it, and it is cached on the user before the callback.
        Contact contact = user.getContact();

        // 读取网络 ..
        if (contact == null) {
                RemoteApi.getConnectInfo(user.getUid(), new HttpListener() {
                    @Override
                    public void succToRequire(String msg, String data) {
                        Contact contact = Contact.genContact(data);
                        user.setContact(contact);
                        contextCallback.response(ContextCallback.SUCC, contact);
                    }

                    @Override
                    public void failToRequire(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, msg);
                    }

                    @Override
                    public void netWorkError(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, msg);
                    }
                });

        } else {
            contextCallback.response(ContextCallback.SUCC, contact);
        }
        // Returns the reference read before any fetch. When a fetch was started, the contact
        // reaches the caller only through the callback.
        return contact;

    }

    public Contact getContact(ContextCallback contextCallback) {
        // Shortcut for the master user's uid through the same cache-or-fetch path. If getUser(uid)
        // does not find the master user, a placeholder is made as for any other uid.
        return getContact(mMainUser.getUid(), contextCallback);
    }


    /**
     * 设置兴趣爱好 ...
     *
     * @param movies
     * @param books
     * @param music
     * @param sports
     * @param et
     * @param contextCallback
     */
    public void setInterests(String movies, String books, String music,
                             String sports, String et, final ContextCallback contextCallback) {
        // The new Interest is tied to the master user through rid and replaces the cached one only
        // after the server accepts it. et is passed through as it stands.
        final Interest interest = new Interest();

        interest.setBooks(books);
        interest.setMovies(movies);
        interest.setEt(et);
        interest.setRid(mMainUser.getUid());
        interest.setMusic(music);
        interest.setSports(sports);

        RemoteApi.add_Hobby(interest, new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                // The response body is the server id, parsed with Integer.parseInt. A non-numeric
                // body throws here, and no callback follows.
                interest.setIid(Integer.parseInt(data));
                mMainUser.setInterest(interest);
                contextCallback.response(ContextCallback.SUCC, "保存成功");
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }
        });
    }

    /**
     * 获取用户的兴趣 ...
     *
     * @param contextCallback
     */
    public Interest getInterests(final ContextCallback contextCallback) {

        // Cache-or-fetch: a cached Interest answers at once. Otherwise the getHobby response is
        // parsed by genInterestByJson, stamped with the uid as rid, and cached before SUCC.
        final User user = getDataManager().getMasterUser();
        Interest interest = user.getInterest();

        // 从网站读取 ..
        if (interest != null) {
            contextCallback.response(ContextCallback.SUCC, interest);
        } else {
            RemoteApi.getHobby(user.getUid(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    Interest interest = Interest.genInterestByJson(data);
                    interest.setRid(user.getUid());
                    user.setInterest(interest);
                    contextCallback.response(ContextCallback.SUCC, interest);
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }
            });
            // Reading again after the request returns the cached value as it is now, which is what
            // the caller gets. The fetched one is delivered by the callback.
            interest = user.getInterest();
        }

        return interest;
    }

    /**
     * 获取兴趣 ...
     */
    public Interest getOtherInterests(final long uid, final ContextCallback contextCallback) {
        // For another user, an unknown uid gets an empty placeholder registered at once. Unlike
        // getContact(), no base-info load is started.
        User tempUser = getDataManager().getUser(uid);

        if(tempUser == null){
            tempUser = new User();
            tempUser.setUid(uid);
            getDataManager().addUser(uid, tempUser);
        }

        final User user = tempUser;

        Interest interest = user.getInterest();

        if (interest != null) {
            contextCallback.response(ContextCallback.SUCC, interest);
        } else {
            RemoteApi.getHobby(user.getUid(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    Interest interest = Interest.genInterestByJson(data);
                    interest.setRid(uid);
                    user.setInterest(interest);
                    contextCallback.response(ContextCallback.SUCC, interest);
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }
            });
            interest = user.getInterest();
        }

        return interest;
    }

    /**
     * 获取用户的个性特征...
     *
     * @param contextCallback
     */
    public PersonalChar getPersonalChar(final ContextCallback contextCallback) {
        // Same cache-or-fetch shape as getInterests(), keyed on the master user read at call time.
        final User user = getDataManager().getMasterUser();
        PersonalChar personalChar = user.getPersonalChar();
        if (personalChar != null) {
            contextCallback.response(ContextCallback.SUCC, personalChar);
        } else {
            RemoteApi.getPersonalChar(user.getUid(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    PersonalChar personalChar = PersonalChar
                            .genPersonalCharByJson(data);
                    personalChar.setRid(user.getUid());
                    user.setPersonalChar(personalChar);
                    contextCallback.response(ContextCallback.SUCC, personalChar);
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }
            });

            personalChar = user.getPersonalChar();
        }

        return personalChar;
    }

    /**
     * 获取其他人的性格
     *
     * @param uid
     * @param contextCallback
     * @return
     */
    public PersonalChar getOtherPersonalChar(final long uid, final ContextCallback contextCallback) {
        // Like getPersonalChar() but for another uid, with a placeholder registered when the
        // DataManager has none.
        User tempUser = getDataManager().getUser(uid);

        if(tempUser == null){
            tempUser = new User();
            tempUser.setUid(uid);
            getDataManager().addUser(uid, tempUser);
        }

        final User user = tempUser;

        PersonalChar personalChar = user.getPersonalChar();
        if (personalChar == null) {

            RemoteApi.getPersonalChar(user.getUid(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    PersonalChar personalChar = PersonalChar
                            .genPersonalCharByJson(data);
                    personalChar.setRid(uid);
                    user.setPersonalChar(personalChar);
                    contextCallback.response(ContextCallback.SUCC, personalChar);
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }
            });

        } else {
            contextCallback.response(ContextCallback.SUCC, user.getPersonalChar());
        }
        // Returns whatever the user holds after the branch: the cached object, or whatever is
        // present once the request has been issued.
        return user.getPersonalChar();
    }

    /**
     * 开始设置个性特征...
     *
     * @param myLabel1
     * @param myLabel2
     * @param myLabel3
     * @param describe1
     * @param describe2
     * @param describe3
     * @param contextCallback
     */
    public void setPersonalChar(String myLabel1, String myLabel2, String myLabel3, String describe1,
                                String describe2, String describe3, final ContextCallback contextCallback) {

        // A new PersonalChar is built from the six arguments, with the master user's uid as rid.
        // The cached one is replaced only when the server answers success.
        final PersonalChar personalChar = new PersonalChar();
        personalChar.setDescribe1(describe1);
        personalChar.setDescribe2(describe2);
        personalChar.setDescribe3(describe3);
        personalChar.setMyLabel1(myLabel1);
        personalChar.setMyLabel2(myLabel2);
        personalChar.setMyLabel3(myLabel3);
        personalChar.setRid(getDataManager().getMasterUser().getUid());

        RemoteApi.add_PersonalChar(personalChar, new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                // The response body is parsed as the int id of the saved record before caching.
                // The master user is read again here rather than captured.
                personalChar.setId(Integer.parseInt(data));
                getDataManager().getMasterUser().setPersonalChar(personalChar);
                contextCallback.response(ContextCallback.SUCC, "保存成功");
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }
        });
    }

    /**
     * 设置面试经验
     *
     * @param service1
     * @param service2
     * @param service3
     * @param contextCallback
     */
    public void setExperience(String service1, String service2, String service3, int price, final ContextCallback contextCallback) {

        // Prints the values to standard output before saving.
        System.out.println("ser1 = " + service1 + " ser2 = " + service2 + " ser3 = " + service3 + " price = " + price);

        // Edits the master user's existing Experience in place, so it must be non-null;
        // getExperience(callback) attaches one when none is cached. If any step below fails, the
        // edits stay on the local object.
        final Experience exp = mMainUser.getExperience();
        exp.setRid(getDataManager().getMasterUser().getUid());
        exp.setService1(service1);
        exp.setService2(service2);
        exp.setService3(service3);
        exp.setPrice(price);

        // Three requests run strictly in order, each started only from the previous one's success.
        // add_Service answers with an int id, then add_Interview's and add_Enroll's answers are
        // parsed into the same object. A failure at any step stops the chain with FAIL, and
        // earlier steps are not undone.
        RemoteApi.add_Service(exp, new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {

                exp.setId(Integer.parseInt(data));

                RemoteApi.add_Interview(exp, new HttpListener() {
                    @Override
                    public void succToRequire(String msg, String data) {

                        exp.handleInterviewIdByJson(data);

                        RemoteApi.add_Enroll(exp, new HttpListener() {
                            @Override
                            public void succToRequire(String msg, String data) {
                                exp.handleOfferIdByJson(data);
                                contextCallback.response(ContextCallback.SUCC, "保存成功");
                            }

                            @Override
                            public void failToRequire(String msg, String data) {
                                contextCallback.response(ContextCallback.FAIL, msg);
                            }

                            @Override
                            public void netWorkError(String msg, String data) {
                                contextCallback.response(ContextCallback.FAIL, msg);
                            }
                        });

                    }

                    @Override
                    public void failToRequire(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, msg);
                    }

                    @Override
                    public void netWorkError(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, msg);
                    }
                });

            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }
        });
    }

    /***
     * 获取面试经验
     *
     * @return
     */
    public Experience getExperience() {
        // Local only: returns the master user's cached Experience without any request.
        return mMainUser.getExperience();
    }

    /**
     * 获取别人的面试经验
     *
     * @param uid
     * @param contextCallback
     * @return
     */
    public Experience getExperience(long uid, final ContextCallback contextCallback) {
        // For another user's experience, an unknown uid gets a placeholder registered in the
        // DataManager, and a message is printed to standard output.
        User tempUser = getDataManager().getUser(uid);

        if(tempUser == null){
            System.out.println("getExperience is null");
            tempUser = new User();
            tempUser.setUid(uid);
            getDataManager().addUser(uid, tempUser);
        }

        final User user = tempUser;

        // When an Experience is already attached, the callback gets it at once. Otherwise an empty
        // one is attached before the requests start, so repeat calls during loading hit the cached
        // branch and receive a partly filled object.
        Experience temp = user.getExperience();
        if (temp != null) {
            contextCallback.response(ContextCallback.SUCC, temp);
        } else {
            final Experience experience = new Experience();
            experience.setRid(user.getUid());
            user.setExperience(experience);

            // Service, interview and enroll data are fetched one after another, each from the
            // previous success, and parsed into the same object. SUCC comes only after the third
            // step, and any failure ends the chain with FAIL.
            RemoteApi.getService(user.getUid(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    experience.handleServiceByJson(data);

                    RemoteApi.getInterview(user.getUid(), new HttpListener() {
                        @Override
                        public void succToRequire(String msg, String data) {
                            experience.handleInterviewByJson(data);

                            RemoteApi.getEnroll(user.getUid(), new HttpListener() {
                                @Override
                                public void succToRequire(String msg, String data) {
                                    experience.handleOfferByJson(data);
                                    contextCallback.response(ContextCallback.SUCC, experience);
                                }

                                @Override
                                public void failToRequire(String msg, String data) {
                                    contextCallback.response(ContextCallback.FAIL, msg);
                                }

                                @Override
                                public void netWorkError(String msg, String data) {
                                    contextCallback.response(ContextCallback.FAIL, msg);
                                }
                            });

                        }

                        @Override
                        public void failToRequire(String msg, String data) {
                            contextCallback.response(ContextCallback.FAIL, msg);
                        }

                        @Override
                        public void netWorkError(String msg, String data) {
                            contextCallback.response(ContextCallback.FAIL, msg);
                        }
                    });

                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }
            });

            // This is the empty Experience attached above. It is returned now and filled in place
            // as responses arrive.
            temp = user.getExperience();

        }

        return temp;
    }

    /***
     * 获取用户的面试经验
     *
     * @param contextCallback
     * @return
     */
    public Experience getExperience(final ContextCallback contextCallback) {

        // Master-user version of the chained load above. It reads the master user at call time and
        // attaches an empty Experience before fetching.
        final User user = getDataManager().getMasterUser();
        Experience temp = user.getExperience();

        if (temp != null) {
            contextCallback.response(ContextCallback.SUCC, temp);
        } else {
            final Experience tempExp = new Experience();
            tempExp.setRid(user.getUid());
            user.setExperience(tempExp);

            RemoteApi.getService(user.getUid(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    tempExp.handleServiceByJson(data);

                    RemoteApi.getInterview(user.getUid(), new HttpListener() {
                        @Override
                        public void succToRequire(String msg,
                                                  String data) {
                            tempExp.handleInterviewByJson(data);

                            RemoteApi.getEnroll(user.getUid(),
                                                new HttpListener() {
                                                    @Override
                                                    public void succToRequire(
                                                            String msg, String data) {
                                                        tempExp.handleOfferByJson(data);
                                                        contextCallback.response(ContextCallback.SUCC, tempExp);
                                                    }

                                                    @Override
                                                    public void failToRequire(String msg, String data) {
                                                        contextCallback.response(ContextCallback.FAIL, msg);
                                                    }

                                                    @Override
                                                    public void netWorkError(String msg, String data) {
                                                        contextCallback.response(ContextCallback.FAIL, msg);
                                                    }
                                                }
                                               );
                        }

                        @Override
                        public void failToRequire(String msg,
                                                  String data) {
                            contextCallback.response(ContextCallback.FAIL, msg);
                        }

                        @Override
                        public void netWorkError(String msg,
                                                 String data) {
                            contextCallback.response(ContextCallback.FAIL, msg);
                        }
                    }
                                           );
                }

                @Override
                public void failToRequire(String msg,
                                          String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }

                @Override
                public void netWorkError(String msg,
                                         String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }
            }
                               );
            // Returns the object being filled, the same one as tempExp.
            temp = user.getExperience();
        }

        return temp;
    }

    /**
     * 获取同盟用户 ...
     *
     * @param contextCallback
     * @param choice
     * @param choiceParam
     * @return
     */
    public List<Inherit> getInheritUsers(final ContextCallback contextCallback, int choice, String choiceParam) {

        // Keeps choice only when it is 0, 1, 2 or 3 and maps anything else to 0. For example, 2
        // stays 2, while 7 or -1 become 0. choiceParam is passed on unchanged.
        int validChoice = choice == 0 ? choice :
                choice == 1 ? choice :
                        choice == 2 ? choice :
                                choice == 3 ? choice : 0;

        // The parsed result goes into the DataManager's shared inherit list. That list is also
        // returned at once, as the reference held before the response is handled.
        RemoteApi.getprovide(mMainUser.getUid(), validChoice, choiceParam, new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                getDataManager().handleJsonForInheritUsers(data);
                contextCallback.response(ContextCallback.SUCC, getDataManager().getInheritUsers());
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }
        });
        return getDataManager().getInheritUsers();
    }

    /**
     * Unlike getInheritUsers(), choice is not limited to 0..3 here. The response goes through
     * handleJsonForUpdateInheritUsers, and the callback gets the DataManager's list.
     */
    public void updateInheritUsers(final ContextCallback contextCallback, int choice, String choiceParam) {
        RemoteApi.getprovide(mMainUser.getUid(), choice, choiceParam, new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                getDataManager().handleJsonForUpdateInheritUsers(data);
                contextCallback.response(ContextCallback.SUCC, getDataManager().getInheritUsers());
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }
        });
    }


    /**
     * Loads by service id into the same shared list that getInheritUsers() fills, so both methods
     * share state.
     */
    public List<Inherit> getOldProvide(final ContextCallback contextCallback, int service_id) {

        RemoteApi.getOldProvide(mMainUser.getUid(), service_id, new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                getDataManager().handleJsonForInheritUsers(data);
                // On success the callback receives the message string, not the list; the list is
                // read from the DataManager or from the return value.
                contextCallback.response(ContextCallback.SUCC, msg);
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }
        });

        return getDataManager().getInheritUsers();
    }

    /**
     * 获取头像模糊 ...
     *
     * @param uid
     * @param contextCallback
     * @return
     */
    public Bitmap getHeadBlurImage(long uid, final ContextCallback contextCallback) {

        // The uid must already be known to the DataManager, since the user is dereferenced without
        // a check. Lookup order: blurred bitmap on the user, then the cache under the image URL
        // plus "blur", then computing it.
        final User user = getDataManager().getUser(uid);

        if (user.getImage_bm_blur() != null) {
            contextCallback.response(ContextCallback.SUCC, user.getImage_bm_blur());
        } else {

            // 从文件去读取 ..
            Bitmap bitmapBlur = getBitmapFromCache(user.getImage_url() + "blur");
            if (bitmapBlur == null) {

                // 从原来的bitmap求出模糊 ..
                ThreadPool.start(new Runnable() {
                    @Override
                    public void run() {

                        // The blur is computed on a ThreadPool worker from the user's sharp
                        // avatar. When that avatar is not loaded yet, nothing is done and the
                        // callback is never called, so the avatar has to be loaded first.
                        if (user.getImage_bm() != null) {
                            Bitmap bitmap = BitmapUtil.getBlur(getContext(), user.getImage_bm());

                            // The result is stored on the user and cached before the callback,
                            // which runs on the worker thread rather than the caller's thread.
                            user.setImage_bm_blur(bitmap);
                            // 保存到cache ..
                            saveBitmapToCache(user.getImage_url() + "blur", bitmap);
                            // 发送消息 ..
                            contextCallback.response(ContextCallback.SUCC, bitmap);
                            System.out.println("getHeadBlurImage Thread blur---------------");
                        }
                    }
                });
            } else {
                // A cached blur is kept on the user so the next call takes the first branch
                // without reading the cache.
                user.setImage_bm_blur(bitmapBlur);
                contextCallback.response(ContextCallback.SUCC, bitmapBlur);
            }
        }
        // Returns the blurred bitmap when it was already present or came from the cache. While
        // computing in the background, this is null unless the worker has already finished.
        return user.getImage_bm_blur();
    }

    /**
     * Merges concurrent avatar requests per uid. A loaded avatar is returned directly; otherwise
     * the callback is queued and the launcher icon returned as a placeholder. The uid must exist
     * in the DataManager.
     */
    public Bitmap getHeadImg(final long uid, int pos, final ContextCallback contextCallback) {

        final User user = getDataManager().getUser(uid);

        if (user.getImage_bm() == null) {
            // Only the first request for a uid creates the list and starts a load; later ones just
            // append and wait. Example: rows at pos 3 and 5 both ask for uid 7. The first starts
            // the load with pos 3, the second is queued, and on arrival both callbacks receive
            // SUCC with 3.
            List<ContextCallback> list = getHeadImgListener.get(uid);
            if (list != null) {
                list.add(contextCallback);
            } else {
                List<ContextCallback> newlist = new ArrayList<ContextCallback>();
                newlist.add(contextCallback);
                getHeadImgListener.put(uid, newlist);

                // A cache hit sets the bitmap and notifies at once, so the callback runs before
                // this method returns. The caller still gets the launcher icon from this call.
                Bitmap bitmap = getBitmapFromCache(user.getImage_url());
                if (bitmap == null) {
                    getHttpRequest().getPhoto(pos, user.getImage_url(), new HttpImgListener() {
                        @Override
                        public void succToImg(int pos, Bitmap bitmap) {
                            // On download, the bitmap is put on the user and the listeners are
                            // notified before it is written to the cache.
                            user.setImage_bm(bitmap);
                            // 通知监听器 ...
                            notifyListeners(uid, pos);
                            // 保存到cache ..
                            saveBitmapToCache(user.getImage_url(), bitmap);
                        }
                    });
                } else {
                    user.setImage_bm(bitmap);
                    // 通知监听器 ...
                    notifyListeners(uid, pos);
                }
            }

            // Returned on every path where the avatar was missing at entry, even when a cache hit
            // has just filled it.
            return BitmapFactory.decodeResource(context.getResources(),
                                                R.drawable.ic_launcher);

        } else {
            return user.getImage_bm();
        }
    }

    /**
     * Sends SUCC with pos to every queued callback for the uid, then removes the entry. The next
     * getHeadImg for that uid starts a new load only if the avatar is still missing.
     */
    private void notifyListeners(long rid, int pos) {
        List<ContextCallback> list = getHeadImgListener.get(rid);
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).response(ContextCallback.SUCC, pos);
            }

            // Removing the key lets a later miss create a new list and start a load. If the key
            // stayed, new callbacks would be appended to a list that is never notified again.
            list.clear();
            getHeadImgListener.remove(rid);
        }
    }

    /**
     * Work history of another uid, with a placeholder registered if unknown. Entries are appended
     * straight into that user's own list, so the returned reference fills in as the response is
     * parsed.
     */
    public List<Jobresume> getJobresume(long rid, final ContextCallback contextCallback) {
        User tempUser = getDataManager().getUser(rid);
        
        if(tempUser == null){
            tempUser = new User();
            tempUser.setUid(rid);
            getDataManager().addUser(rid, tempUser);
        }
        
        final List<Jobresume> jobresumes = tempUser.getJobresumes();
        if (jobresumes.size() <= 0) {
            RemoteApi.getWorkExp(rid, new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    try {
                        // Each array element is passed as a string to Jobresume.genJobresume. On a
                        // JSONException, the entries parsed so far stay, the trace is printed, and
                        // the callback still receives SUCC.
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Jobresume jobresume = Jobresume.genJobresume(jsonArray.getString(i));
                            jobresumes.add(jobresume);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    contextCallback.response(ContextCallback.SUCC, "");
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);

                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }
            });

        }

        return jobresumes;
    }

    public List<Education> getEducations(long rid, final ContextCallback contextCallback) {
        User tempUser = getDataManager().getUser(rid);
        
        if(tempUser == null){
            tempUser = new User();
            tempUser.setUid(rid);
            getDataManager().addUser(rid, tempUser);
        }
        
        final List<Education> educations = tempUser.getEducations();
        // Two requests append into the same list: getGraduate entries tagged "本科生" and
        // getP_Graduate entries tagged "研究生". The order in the list depends on which response
        // arrives first, and the callback fires once per response, with SUCC even after a parse
        // error.
        if (educations.size() <= 0) {
            RemoteApi.getGraduate(rid, new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            Education education = Education.genEducation("本科生", jsonArray.getString(i));
                            educations.add(education);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    contextCallback.response(ContextCallback.SUCC, "");

                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);

                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }
            });


            RemoteApi.getP_Graduate(rid, new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Education education = Education.genEducation("研究生",jsonArray.getString(i));
                            educations.add(education);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    contextCallback.response(ContextCallback.SUCC, "");

                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);

                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, msg);
                }
            });

        }
        return educations;
    }

    /**
     * 添加入职技能 ...
     *
     * @param jobsSkill
     * @param contextCallback
     */
    public void addJobsSkill(final JobsSkill jobsSkill, final ContextCallback contextCallback) {
        // The JobsSkill passed in is posted as it is. On success, handleIdsByJson applies the
        // response to that same object before SUCC.
        RemoteApi.add_JobSkill(jobsSkill, new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                jobsSkill.handleIdsByJson(data);
                contextCallback.response(ContextCallback.SUCC, "修改成功");
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "修改失败");
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "修改失败");
            }
        });
    }

    /**
     * 获取其他人的入职技能
     * @param rid
     * @param contextCallback
     * @return
     */
    public JobsSkill getOtherJobSkill(long rid, final ContextCallback contextCallback) {
        // Another user's job skills, with a placeholder user registered if unknown.
        User tempUser = getDataManager().getUser(rid);
        
        if(tempUser == null){
            tempUser = new User();
            tempUser.setUid(rid);
            getDataManager().addUser(rid, tempUser);
        }
        
        final User user = tempUser;
        
        JobsSkill tempJobsSkills = user.getJobsSkills();
        if (tempJobsSkills != null) {
            contextCallback.response(ContextCallback.SUCC, tempJobsSkills);
        } else {
            // An empty JobsSkill is attached before loading, so later calls take the cached branch
            // and get the object while it fills.
            final JobsSkill jobsSkills = new JobsSkill();
            user.setJobsSkills(jobsSkills);
            jobsSkills.setRid(rid);

            // Four requests in fixed order, each started from the previous success: English,
            // computer, certificate, then getSJobSkill. Only the last success sends SUCC. A
            // failure anywhere sends FAIL and leaves the earlier parts filled.
            RemoteApi.getEnglish(rid, new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    jobsSkills.handleEnglishByJson(data);

                    RemoteApi.getComputer(rid, new HttpListener() {
                        @Override
                        public void succToRequire(String msg, String data) {
                            jobsSkills.handleComputerByJson(data);

                            RemoteApi.getCertificate(rid, new HttpListener() {
                                @Override
                                public void succToRequire(String msg, String data) {
                                    jobsSkills.handleCertificateByJson(data);

                                    RemoteApi.getSJobSkill(rid, new HttpListener() {
                                        @Override
                                        public void succToRequire(String msg, String data) {
                                            jobsSkills.handleSJobSkillByJson(data);
                                            contextCallback.response(ContextCallback.SUCC, jobsSkills);

                                        }

                                        @Override
                                        public void failToRequire(String msg, String data) {
                                            contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                                        }

                                        @Override
                                        public void netWorkError(String msg, String data) {
                                            contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                                        }
                                    });

                                }

                                @Override
                                public void failToRequire(String msg, String data) {
                                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                                }

                                @Override
                                public void netWorkError(String msg, String data) {
                                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                                }
                            });
                        }

                        @Override
                        public void failToRequire(String msg, String data) {
                            contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                        }

                        @Override
                        public void netWorkError(String msg, String data) {
                            contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                        }
                    });
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                }
            });

            // The caller gets the object being filled, not a finished result.
            tempJobsSkills = jobsSkills;
        }
        return tempJobsSkills;
    }

    /**
     * 获取入职技能 ..
     *
     * @param contextCallback
     * @return
     */
    public JobsSkill getJobsSkill(final ContextCallback contextCallback) {
        // Same chain as getOtherJobSkill(), for the master user. The cached object is read from
        // mMainUser, while rid comes from the DataManager's master user.
        JobsSkill jobsSkill = mMainUser.getJobsSkills();
        final long rid = getDataManager().getMasterUser().getUid();

        if (jobsSkill != null) {
            contextCallback.response(ContextCallback.SUCC, jobsSkill);
        } else {
            final JobsSkill jobsSkills = new JobsSkill();
            jobsSkills.setRid(rid);
            mMainUser.setJobsSkills(jobsSkills);

            RemoteApi.getEnglish(rid, new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    jobsSkills.handleEnglishByJson(data);

                    RemoteApi.getComputer(rid, new HttpListener() {
                        @Override
                        public void succToRequire(String msg, String data) {
                            jobsSkills.handleComputerByJson(data);

                            RemoteApi.getCertificate(rid, new HttpListener() {
                                @Override
                                public void succToRequire(String msg, String data) {
                                    jobsSkills.handleCertificateByJson(data);

                                    RemoteApi.getSJobSkill(rid, new HttpListener() {
                                        @Override
                                        public void succToRequire(String msg, String data) {
                                            jobsSkills.handleSJobSkillByJson(data);
                                            contextCallback.response(ContextCallback.SUCC, jobsSkills);

                                        }

                                        @Override
                                        public void failToRequire(String msg, String data) {
                                            contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                                        }

                                        @Override
                                        public void netWorkError(String msg, String data) {
                                            contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                                        }
                                    });

                                }

                                @Override
                                public void failToRequire(String msg, String data) {
                                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                                }

                                @Override
                                public void netWorkError(String msg, String data) {
                                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                                }
                            });
                        }

                        @Override
                        public void failToRequire(String msg, String data) {
                            contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                        }

                        @Override
                        public void netWorkError(String msg, String data) {
                            contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                        }
                    });
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取信息失败");
                }
            });
        }
        // Reading it back returns the cached object or the new empty one just attached.
        return mMainUser.getJobsSkills();
    }

    /***
     * 获取同盟的支付信息 ..
     *
     * @param pos
     * @param contextCallback
     */
    public PayItem getPayItem(int pos, final ContextCallback contextCallback) {
        // pos indexes the DataManager's shared inherit list, so it must match the list the caller
        // displayed; out-of-range values throw from List.get.
        List<Inherit> inherits = getDataManager().getInheritUsers();
        final Inherit inherit = inherits.get(pos);
        // A PayItem cached on the inherit is reused only when its uid equals the master user's. It
        // is then returned directly, and the callback is not called.
        if (inherit.getPayItem() != null && inherit.getPayItem().getUid() == mMainUser.getUid()) {
            return inherit.getPayItem();
        } else {
            // Otherwise the order data is fetched by the inherit's service id. The parsed PayItem
            // is attached to the inherit and given that service id before SUCC.
            RemoteApi.get_order_con(mMainUser.getUid(), inherit.getServiceId(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    PayItem payItem = PayItem.genPayItemByJson(mMainUser, data);
                    inherit.setPayItem(payItem);
                    payItem.setService_id(inherit.getServiceId());
                    contextCallback.response(ContextCallback.SUCC, payItem);
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取订单失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取订单失败");
                }
            });

            // null tells the caller that the item will come through the callback.
            return null;
        }
    }

    /***
     * 获取某个服务的支付信息: pos 为 -1 时服务不在同盟列表里, 按 serviceId 获取 ..
     */
    public PayItem getPayItem(int pos, final int serviceId, final ContextCallback contextCallback) {
        // A non-negative pos delegates to the list-based version and ignores serviceId. A negative
        // pos such as -1 fetches directly by serviceId.
        if (pos >= 0) {
            return getPayItem(pos, contextCallback);
        }
        // Items fetched on this path are not cached anywhere, so each call makes a new request,
        // and this path returns null.
        RemoteApi.get_order_con(mMainUser.getUid(), serviceId, new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                PayItem payItem = PayItem.genPayItemByJson(mMainUser, data);
                payItem.setService_id(serviceId);
                contextCallback.response(ContextCallback.SUCC, payItem);
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "获取订单失败");
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "获取订单失败");
            }
        });
        return null;
    }

    /**
     * Builds an order locally from the cached ComService at pos, using the master uid, the service
     * id, the price and the names; no request is made.
     */
    public ComOrder getComOrder(int pos) {
        List<ComService> comServices = getDataManager().getComServices();
        ComService comService = comServices.get(pos);

        ComOrder comOrder = new ComOrder(getDataManager().getMasterUser().getUid(), comService.getServerId());
        comOrder.setPrice(comService.getPrice());
        comOrder.setS_name(comService.getServerName());
        comOrder.setComName(comService.getComName());

        return comOrder;
    }

    /**
     * 购买同盟服务
     *
     * @param payItem
     * @param activity
     */
    public void tryPay(final PayItem payItem, Activity activity, final ContextCallback contextCallback) {
        // The pay service is chosen by the item's payType, and the price, provider name and
        // service content are handed to it.
        IPayService payService = getIpayService(activity, payItem.getPayType());
        payService.tryPay(payItem.getPrice(), payItem.getName_provider(), payItem.getContent_service(),
                          new IPayStatusCallback() {
                              @Override
                              public void payState(int state, String msg) {
                                  // State 0 counts as success. Any other state answers -1 without
                                  // recording an order.
                                  if (state == 0) {
                                      // 成功 ..
                                      String payment;
                                      // Chooses the payment label for the order record: payType 1
                                      // gives the first label, 0 the second, and any other value,
                                      // for example 2, the fallback label.
                                      if (payItem.getPayType() == 1) {
                                          payment = "支付宝";
                                      } else if (payItem.getPayType() == 0) {
                                          payment = "微信支付";
                                      } else {
                                          payment = "其他支付";
                                      }
                                      // The order is recorded on the server only after the pay
                                      // service reports success. If this request fails, the
                                      // callback still gets -1.
                                      RemoteApi.add_order(mMainUser.getUid(), payItem.getService_id(), payItem.getName_provider(),
                                                          payItem.getMethod(), payment, payItem.getPrice(),
                                                          new HttpListener() {
                                                              @Override
                                                              public void succToRequire(String msg, String data) {
                                                                  // 记录在下次打开时重新获取 ..
                                                                  mMainUser.getServiceRecords().clear();
                                                                  // Emptying these lists makes getServiceRecord(),
                                                                  // getProServiceRecord() and getComOrderRecords()
                                                                  // reload on their next call, since each one fetches
                                                                  // only when its list is empty.
                                                                  mMainUser.getProServiceRecords().clear();
                                                                  mMainUser.getComOrderRecords().clear();
                                                                  contextCallback.response(0, "订单确认成功");
                                                              }

                                                              @Override
                                                              public void failToRequire(String msg, String data) {
                                                                  contextCallback.response(-1, "订单确认失败");
                                                              }

                                                              @Override
                                                              public void netWorkError(String msg, String data) {
                                                                  contextCallback.response(-1, "订单确认失败");
                                                              }
                                                          });

                                  } else {
                                      // 失败 ..
                                      contextCallback.response(-1, "订单确认失败");
                                  }
                              }

                              // Account checks reported by the pay service are ignored.
                              @Override
                              public void checkAccount(boolean check) {

                              }
                          });
    }

    /***
     * 获取服务记录 ...
     *
     * @param contextCallback
     * @return
     */
    public List<SoldServiceRecord> getSoldServiceRecord(final ContextCallback contextCallback) {
        // Fetches only when the list is null or empty; a non-empty list is returned without a
        // request.
        List<SoldServiceRecord> soldServiceRecords = mMainUser.getSoldServiceRecords();
        if (soldServiceRecords == null || soldServiceRecords.size() <= 0) {
            RemoteApi.getsoldserivce(mMainUser.getUid(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    mMainUser.hanldeJsonForSoldServiceRecord(data);
                    contextCallback.response(ContextCallback.SUCC, mMainUser.getSoldServiceRecords());
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取失败");
                }
            });

            // Returns the reference read before the request, unlike getProServiceRecord() and
            // getServiceRecord(), which read the user's list again. The loaded records reach the
            // caller through the callback.
            return soldServiceRecords;
        } else {
            return soldServiceRecords;
        }
    }

    /**
     * 获取专业服务记录
     *
     * @param contextCallback
     * @return
     */
    public List<ProServiceRecord> getProServiceRecord(final ContextCallback contextCallback) {
        List<ProServiceRecord> proServiceRecords = mMainUser.getProServiceRecords();
        if (proServiceRecords == null || proServiceRecords.size() <= 0) {
            RemoteApi.getprofessional(mMainUser.getUid(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    mMainUser.hanldeJsonForProServiceRecord(data);
                    contextCallback.response(ContextCallback.SUCC, mMainUser.getProServiceRecords());
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取失败");
                }
            });

            // Read again after the request, so the caller gets the user's current list reference.
            proServiceRecords = mMainUser.getProServiceRecords();
        }

        return proServiceRecords;
    }

    /**
     * Purchased-service records, with the same cache-or-fetch shape as getProServiceRecord().
     * tryPay() empties this list so the next call reloads it.
     */
    public List<ServiceRecord> getServiceRecord(final ContextCallback contextCallback) {
        List<ServiceRecord> serviceRecords = mMainUser.getServiceRecords();
        if (serviceRecords == null || serviceRecords.size() <= 0) {
            RemoteApi.getbuyservice(mMainUser.getUid(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    mMainUser.hanldeJsonForServiceRecord(data);
                    contextCallback.response(ContextCallback.SUCC, mMainUser.getServiceRecords());
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取失败");
                }
            });
            serviceRecords = mMainUser.getServiceRecords();
        }

        return serviceRecords;
    }

    /**
     * Index into the DataManager's inherit list as last loaded; out-of-range indexes throw from
     * List.get.
     */
    public Inherit getInherit(int index) {
        return getDataManager().getInheritUsers().get(index);
    }

    /**
     * Same for the thoroughbred list.
     */
    public Thoroughbred getThoroghbred(int index) {
        return getDataManager().getThoroughbreds().get(index);
    }

    /**
     * Chat log held on the master user; nothing is loaded here.
     */
    public List<chatMessageEntity> getChatLogList(){
        return mMainUser.getChatLogList();
    }

    /**
     * 获取良种 ...
     *
     * @param contextCallback
     * @return
     */
    public List<Thoroughbred> getThoroughbreds(final ContextCallback contextCallback) {

        // Default query with choice 0 and an empty parameter. The callback gets only a message,
        // and the data is read from the DataManager's list, which is also returned at once.
        RemoteApi.get_talented(mMainUser.getUid(), 0, "", new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                getDataManager().handleJsonForThoroughbreds(data);
                contextCallback.response(ContextCallback.SUCC, "获取成功");
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "获取失败");
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "获取失败");
            }
        });

        return getDataManager().getThoroughbreds();
    }

    /**
     * Filtered query. Results are handled by handleJsonForChoiceThoroughbreds and read from
     * getChoiceThoroughbreds(), not from the default list.
     */
    public List<Thoroughbred> getChoiceThoroughbreds(final ContextCallback contextCallback, int choice, String choiceParam) {
        final User user = getDataManager().getMasterUser();
        RemoteApi.get_talented(user.getUid(), choice, choiceParam, new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                getDataManager().handleJsonForChoiceThoroughbreds(data);
                contextCallback.response(ContextCallback.SUCC, "获取成功");
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "获取失败");
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "获取失败");
            }
        });

        return getDataManager().getChoiceThoroughbreds();
    }


    /**
     * 移除 工作经历  ..
     *
     * @param position
     * @param contextCallback
     */
    public void removeJobresume(final int position, final ContextCallback contextCallback) {

        // The entry at position is read now for its jid but removed by index when the server
        // answers. The list must not change between the call and the response, or a different
        // entry would be removed.
        final List<Jobresume> jobresumes = mMainUser.getJobresumes();
        if (jobresumes != null) {
            Jobresume jobresume = jobresumes.get(position);
            if (jobresume != null) {
                RemoteApi.del_WorkExp(mMainUser.getUid(), jobresume.getJid(), new HttpListener() {
                    @Override
                    public void succToRequire(String msg, String data) {
                        jobresumes.remove(position);
                        contextCallback.response(ContextCallback.SUCC, "删除成功");
                    }

                    @Override
                    public void failToRequire(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");
                    }

                    @Override
                    public void netWorkError(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");
                    }
                });
            }
        }
    }

    /**
     * Removal by index after the server delete, with the same rule as removeJobresume(): the list
     * must stay unchanged while the request is pending.
     */
    public void removeEdu(final int position, final ContextCallback contextCallback) {

        final List<Education> educations = mMainUser.getEducations();

        if (educations != null) {
            final Education education = educations.get(position);
            if (education != null) {

                HttpListener httpListener = new HttpListener() {
                    @Override
                    public void succToRequire(String msg, String data) {
                        educations.remove(position);
                        contextCallback.response(ContextCallback.SUCC, "删除成功");

                    }

                    @Override
                    public void failToRequire(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");
                    }

                    @Override
                    public void netWorkError(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");
                    }
                };

                // Degree "研究生" deletes through del_P_Graduate, and every other value, including
                // null, through del_Graduate. Both branches share the listener above, which
                // removes by index on success.
                if ("研究生".equals(education.getDegree())) {
                    RemoteApi.del_P_Graduate(mMainUser.getUid(), education.getEid(), httpListener);
                } else {
                    RemoteApi.del_Graduate(mMainUser.getUid(), education.getEid(), httpListener);
                }
            }
        }
    }

    /**
     * The server id is taken from the com_ids list at pos, and removeComSkill(pos) updates the
     * local skills after the delete succeeds. With no cached JobsSkill or id list, nothing is sent
     * and the callback is not called.
     */
    public void removeComputerSkill(final int pos, final ContextCallback contextCallback) {
        final JobsSkill jobsSkill = mMainUser.getJobsSkills();
        if (jobsSkill != null) {
            List<Integer> com_ids = jobsSkill.getCom_ids();

            if (com_ids != null) {
                int c_id = com_ids.get(pos);
                RemoteApi.del_ComputerSkill(mMainUser.getUid(), c_id, new HttpListener() {
                    @Override
                    public void succToRequire(String msg, String data) {
                        jobsSkill.removeComSkill(pos);
                        contextCallback.response(ContextCallback.SUCC, "删除成功");
                    }

                    @Override
                    public void failToRequire(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");
                    }

                    @Override
                    public void netWorkError(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");
                    }
                });
            }
        }
    }

    /**
     * Same as removeComputerSkill(), but for certificates, using cer_ids and removeCerSkill.
     */
    public void removeCerSkill(final int pos, final ContextCallback contextCallback) {

        final JobsSkill jobsSkill = mMainUser.getJobsSkills();
        if (jobsSkill != null) {
            List<Integer> cer_ids = jobsSkill.getCer_ids();

            if (cer_ids != null) {
                int c_id = cer_ids.get(pos);
                RemoteApi.del_Certificate(mMainUser.getUid(), c_id, new HttpListener() {
                    @Override
                    public void succToRequire(String msg, String data) {
                        jobsSkill.removeCerSkill(pos);
                        contextCallback.response(ContextCallback.SUCC, "删除成功");
                    }

                    @Override
                    public void failToRequire(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");
                    }

                    @Override
                    public void netWorkError(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");
                    }
                });
            }
        }
    }

    /**
     * Same pattern for the sjob list, using sjob_ids and removeSJob.
     */
    public void removeSJob(final int pos, final ContextCallback contextCallback) {
        final JobsSkill jobsSkill = mMainUser.getJobsSkills();
        if (jobsSkill != null) {
            List<Integer> sjob_ids = jobsSkill.getSjob_ids();
            if (sjob_ids != null) {
                int sjob_id = sjob_ids.get(pos);
                RemoteApi.del_SJobSkill(mMainUser.getUid(), sjob_id, new HttpListener() {
                    @Override
                    public void succToRequire(String msg, String data) {
                        jobsSkill.removeSJob(pos);
                        contextCallback.response(ContextCallback.SUCC, "删除成功");
                    }

                    @Override
                    public void failToRequire(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");
                    }

                    @Override
                    public void netWorkError(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");
                    }
                });
            }
        }
    }

    /**
     * 获取用户的图片
     *
     * @return
     */
    public String getUserImgUrl() {
        return mMainUser.getImage_url();
    }

    /**
     * offer_ids and offerCom are parallel lists indexed alike. Both lose index pos after the
     * server delete, which keeps them aligned; with no Experience or id list, nothing is sent.
     */
    public void removeOfferCom(final int pos, final ContextCallback contextCallback) {
        final Experience exp = mMainUser.getExperience();
        if (exp != null) {
            final List<Integer> offer_ids = exp.getOfferId();
            final List<String> offerCom = exp.getOfferCom();


            if (offer_ids != null) {
                RemoteApi.del_Enroll(mMainUser.getUid(), offer_ids.get(pos), new HttpListener() {
                    @Override
                    public void succToRequire(String msg, String data) {
                        // pos is an int, so List.remove(int) removes by index, not the Integer
                        // equal to pos. With ids [12, 7] and pos 0, the 12 at index 0 goes,
                        // whereas remove(Object) would look for the value 0.
                        offer_ids.remove(pos);
                        offerCom.remove(pos);
                        contextCallback.response(ContextCallback.SUCC, "");
                    }

                    @Override
                    public void failToRequire(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");

                    }

                    @Override
                    public void netWorkError(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");
                    }
                });
            }
        }

    }


    /**
     * 移除面试的公司 ...
     *
     * @param pos
     * @param contextCallback
     */
    public void removeInterViewCom(final int pos, final ContextCallback contextCallback) {
        // Interview version of removeOfferCom(): interview_ids and interviewComs are parallel, and
        // both lose index pos on success.
        final Experience exp = mMainUser.getExperience();
        if (exp != null) {
            final List<Integer> interview_ids = exp.getInterviewId();
            final List<String> interviewComs = exp.getInterviewCom();

            if (interview_ids != null) {
                RemoteApi.del_Interview(mMainUser.getUid(), interview_ids.get(pos), new HttpListener() {
                    @Override
                    public void succToRequire(String msg, String data) {
                        interview_ids.remove(pos);
                        interviewComs.remove(pos);
                        contextCallback.response(ContextCallback.SUCC, "");
                    }

                    @Override
                    public void failToRequire(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");
                    }

                    @Override
                    public void netWorkError(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "删除失败");
                    }
                });
            }
        }
    }

    /**
     * 修改密码 ...
     *
     * @param oldps           老密码
     * @param newps           新密码
     * @param contextCallback
     */
    public void resetPassword(final String oldps, final String newps, final ContextCallback contextCallback) {
        // Four stores change in order: the server, the cached user, the saved "password"
        // preference, then the IM service. SUCC is sent only when the IM change succeeds. If that
        // step fails, the first three already hold the new password and the callback gets the IM
        // return code.
        RemoteApi.resetPassword(mMainUser.getUid(), oldps, newps, new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                mMainUser.setPassword(newps);
                // 自动登录和登录页读取的密码, 以及聊天服务器的密码也一起修改
                getSharedPrefence().set("password", newps);
                getIIMService().changePassword(newps, new IMCallback() {
                    @Override
                    public void opResult(int result, String retCode) {
                        if (result == IMCallback.SUCC) {
                            contextCallback.response(ContextCallback.SUCC, "修改成功");
                        } else {
                            contextCallback.response(ContextCallback.FAIL, retCode);
                        }
                    }
                });
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "修改失败");
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, "请求错误");
            }
        });

    }

    /**
     * 添加申请 ...
     *
     * @param comName         公司名字
     * @param cerNum          证件号码
     * @param imgfile         图片的路径
     * @param contextCallback
     */
    public void addApplyPrecommend(String comName, String cerNum,
                                   String imgfile, final ContextCallback contextCallback) {
        // Uploads the company name, certificate number and image file for the master user. The
        // callback only says whether the upload succeeded.
        RemoteApi.add_applyPrecommend(mMainUser.getUid(), comName, cerNum, imgfile, new HttpFileListener() {
            @Override
            public void succToFile() {
                contextCallback.response(ContextCallback.SUCC, "成功上传");
            }

            @Override
            public void failToFile() {
                contextCallback.response(ContextCallback.FAIL, "上传失败");
            }
        });
    }

    /**
     * 获取用户的账户 ...
     *
     * @param contextCallback
     * @return
     */
    public String getUseAccount(final long rid, final ContextCallback contextCallback) {
        // For the master user's own uid, the account is returned directly and the callback is not
        // called on that path.
        User user;
        if (mMainUser.getUid() == rid) {
            user = mMainUser;
        } else {
            user = getDataManager().getUser(rid);
            // A cached user that already has an account answers at once, and that same account is
            // returned.
            if(user != null && user.getAccount() != null){
                contextCallback.response(ContextCallback.SUCC, user.getAccount());
            } else {
                // not cached, or cached without its account: ask the server
                if(user == null){
                    user = new User();
                }
                // The placeholder, or the cached user without an account, gets the uid set before
                // the request.
                user.setUid(rid);
                final User temp = user;

                RemoteApi.get_useAccount(rid, new HttpListener() {
                    @Override
                    public void succToRequire(String msg, String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // The account is read from the "Account" key. A missing key or bad
                            // JSON throws JSONException, which is printed, and the callback is not
                            // called.
                            String account = jsonObject.getString("Account");

                            temp.setAccount(account);
                            contextCallback.response(ContextCallback.SUCC, account);


                            // After SUCC, a base-info load runs. Only when it succeeds is the user
                            // added to the DataManager, so a user that was not cached stays
                            // unregistered if that load fails.
                            RemoteApi.getBaseInfo(rid, new HttpListener() {
                                @Override
                                public void succToRequire(String msg, String data) {
                                    temp.loadWebData(data);
                                    getDataManager().addUser(rid, temp);
                                }

                                @Override
                                public void failToRequire(String msg, String data) {

                                }

                                @Override
                                public void netWorkError(String msg, String data) {

                                }
                            });



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failToRequire(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "获取失败");
                    }

                    @Override
                    public void netWorkError(String msg, String data) {
                        contextCallback.response(ContextCallback.FAIL, "网络错误");
                    }

                });

            }
        }

        // On the fetch path, this reads the account before the response, and the real value
        // arrives through the callback.
        return user.getAccount();
    }

    /**
     * Looks the user up by account. When not found, the uid is resolved from the account, a User
     * is registered under that uid and its base info is loaded, with SUCC sent only after that
     * last step.
     */
    public User getUser(final String account, final ContextCallback contextCallback) {
        User user = getDataManager().getUser(account);

        if (user == null) {
            RemoteApi.get_userId(account, new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    final User user = new User();
                    user.setAccount(account);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The uid is read from the "user_account" key as a long. The user is
                        // registered before its base info arrives, so lookups by uid see it with
                        // only its account and uid set.
                        long uid = jsonObject.getLong("user_account");
                        user.setUid(uid);

                        getDataManager().addUser(uid, user);

                        RemoteApi.getBaseInfo(uid, new HttpListener() {
                            @Override
                            public void succToRequire(String msg, String data) {
                                user.loadWebData(data);
                                contextCallback.response(ContextCallback.SUCC, user);
                            }

                            @Override
                            public void failToRequire(String msg, String data) {

                            }

                            @Override
                            public void netWorkError(String msg, String data) {

                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Failures of either request are not reported, so the callback may never be
                // called.
                @Override
                public void failToRequire(String msg, String data) {
                }

                @Override
                public void netWorkError(String msg, String data) {
                }
            });
        }


        // A second lookup by account. While a fetch is pending, this returns whatever the
        // DataManager holds for the account at that moment.
        return getDataManager().getUser(account);
    }

    // 获取其他人的信息 ..
    public User getUser(long uid) {

        // Cache only, with no fallback to the server.
        return getDataManager().getUser(uid);
    }

    // 按 uid 读取其他人的基本信息, 填入列表或动态中的 user ..
    public void getBaseInfo(final User user, final ContextCallback contextCallback) {
        // Fills the given User in place from the server, by its uid. The caller keeps the same
        // object and gets it back in the callback.
        RemoteApi.getBaseInfo(user.getUid(), new HttpListener() {
            @Override
            public void succToRequire(String msg, String data) {
                user.loadWebData(data);
                contextCallback.response(ContextCallback.SUCC, user);
            }

            @Override
            public void failToRequire(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }

            @Override
            public void netWorkError(String msg, String data) {
                contextCallback.response(ContextCallback.FAIL, msg);
            }
        });
    }

    /***
     * 获取同盟商品服务信息 ..
     * @param contextCallback
     * @return
     */
    public List<ComService> getComServices(final ContextCallback contextCallback) {
        // The shared list is returned at once and fetched only when empty. For the callback, the
        // handled data is read back from the DataManager.
        List<ComService> comServiceList = getDataManager().getComServices();

        if (comServiceList.size() == 0) {
            RemoteApi.get_com_server(getDataManager().getMasterUser().getUid(),
                                     new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    getDataManager().handleJsonForComServices(data);
                    contextCallback.response(ContextCallback.SUCC, getDataManager().getComServices());
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "网络错误");
                }
            });
        }

        return comServiceList;
    }

    /***
     * 获取同盟服务的详细信息 ..
     *
     * @param index
     * @param contextCallback
     * @return
     */
    public ComService getComServiceDetail(int index, final ContextCallback contextCallback) {
        // index points into the DataManager's service list. Details are fetched once per
        // ComService, tracked by isInitDetail.
        List<ComService> comServiceList = getDataManager().getComServices();
        final ComService comService = comServiceList.get(index);
        // If details are already present, the object is returned without calling the callback; the
        // callback is called only on the fetch path.
        if (!comService.isInitDetail()) {
            RemoteApi.get_com_server_Detail(comService.getRid(), comService.getServerId(),
                                            new HttpListener() {
                                                @Override
                                                public void succToRequire(String msg, String data) {
                                                    comService.initDetailDataByJson(data);
                                                    contextCallback.response(ContextCallback.SUCC, comService);
                                                }

                                                @Override
                                                public void failToRequire(String msg, String data) {
                                                    contextCallback.response(ContextCallback.FAIL, "获取失败");
                                                }

                                                @Override
                                                public void netWorkError(String msg, String data) {
                                                    contextCallback.response(ContextCallback.FAIL, "获取失败");
                                                }
                                            });
        }
        return comService;
    }

    /**
     * Records are appended straight into the master user's list, so the returned reference fills
     * in as the response is parsed. tryPay() empties this list so the next call reloads it.
     */
    public List<ComOrderRecord> getComOrderRecords(final ContextCallback contextCallback) {
        final List<ComOrderRecord> comOrderRecordList = getDataManager().getMasterUser().getComOrderRecords();

        if (comOrderRecordList.size() == 0) {
            RemoteApi.get_com_order_Record(getDataManager().getMasterUser().getUid(), new HttpListener() {
                @Override
                public void succToRequire(String msg, String data) {
                    try {
                        // Concatenating with "" turns a null body into the text "null", which
                        // JSONArray rejects with a JSONException. That exception and any other
                        // parse error are printed, and the callback is not called.
                        JSONArray jsonArray = new JSONArray("" + data);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            ComOrderRecord comOrderRecord = ComOrderRecord.genObjectByJson(jsonArray.getString(i));
                            comOrderRecordList.add(comOrderRecord);
                        }

                        // SUCC is sent only after every element is parsed. A failure partway
                        // leaves the earlier records in the list.
                        contextCallback.response(ContextCallback.SUCC, comOrderRecordList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failToRequire(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取失败");
                }

                @Override
                public void netWorkError(String msg, String data) {
                    contextCallback.response(ContextCallback.FAIL, "获取失败");
                }
            });
        }
        return comOrderRecordList;
    }

    public void getComOrder(ContextCallback contextCallback) {

    }

    /**
     * The IM connection is closed before the DataManager's user data is cleared.
     */
    public void logout() {

        IMService im = getIIMService();
        im.disConnect();
        getDataManager().clearUser();
    }
}
