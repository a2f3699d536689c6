/*
 * Models one published meeting post with its author, counters, the viewer's flags and its route.
 * Most members are String fields with direct accessors. The route is the exception: it is held
 * both as JSON text in scenic_list and as a list of ScenicSearchResult. Whenever the text is
 * non-empty, getScenicList rebuilds the list from it with Gson on every call. The text therefore
 * takes precedence over anything stored through setScenicList, which survives only while
 * scenic_list is null or empty.
 */
package com.lanvilor.cits.yueyou.yueni.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvilor.cits.yueyou.entity.ScenicSearchResult;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class YueNiEntity implements Serializable
{
    private static final long    serialVersionUID = 1L;

    private String               rendezvous_id;     // 约见编号*
    private String               member_id;         // 用户ID*
    private String               member_name;       // 用户名称*
    private String               photo;             // 头像*
    private String               message_date;      // 约见日期*
    private String               sex;               // 性别*
    private String               age;               // 年龄*
    private String               destination;       // 目的地*
    private String               start_date;        // 出发日*
    private String               rendezvous_content;// 约见内容*
    private String               praise_amount;     // 点赞量*
    private String               comment_amount;    // 评论量*
    /**
     * This flag, like is_praise, is_outdate and is_join, is stored as a raw String; the class
     * neither restricts nor interprets its values.
     */
    private String               is_collect;        // 是否收藏
    private String               is_praise;         // 是否点赞
    private String               signup_amount;     // 报名量
    private String               is_outdate;        // 是否过期
    /**
     * Held as a single String, so no per-avatar structure is kept in this class.
     */
    private String               signup_photos;     // 报名头像
    private String               is_join;           // 是否参加
    private String               del_status;        // 发布者是否删除
    /**
     * Starts as an empty string rather than null, so on a fresh instance getScenicList skips
     * parsing and returns the initial list below.
     */
    private String               scenic_list = ""; // 发布路线
    /**
     * Cache of the parsed route; it starts as an empty ArrayList, so an untouched instance returns
     * an empty list rather than null.
     */
    private List<ScenicSearchResult> scenicList = new ArrayList<ScenicSearchResult>(); // 发布路线
    private String               create_date;       // 发布日期*

    public String getIs_collect()
    {
        return is_collect;
    }

    public void setIs_collect( String is_collect )
    {
        this.is_collect = is_collect;
    }

    public String getIs_praise()
    {
        return is_praise;
    }

    public void setIs_praise( String is_praise )
    {
        this.is_praise = is_praise;
    }

    public String getRendezvous_id()
    {
        return rendezvous_id;
    }

    public void setRendezvous_id( String rendezvous_id )
    {
        this.rendezvous_id = rendezvous_id;
    }

    public String getMember_id()
    {
        return member_id;
    }

    public void setMember_id( String member_id )
    {
        this.member_id = member_id;
    }

    public String getMember_name()
    {
        return member_name;
    }

    public void setMember_name( String member_name )
    {
        this.member_name = member_name;
    }

    public String getPhoto()
    {
        return photo;
    }

    public void setPhoto( String photo )
    {
        this.photo = photo;
    }

    public String getMessage_date()
    {
        return message_date;
    }

    public void setMessage_date( String message_date )
    {
        this.message_date = message_date;
    }

    public String getSex()
    {
        return sex;
    }

    public void setSex( String sex )
    {
        this.sex = sex;
    }

    public String getAge()
    {
        return age;
    }

    public void setAge( String age )
    {
        this.age = age;
    }

    public String getDestination()
    {
        return destination;
    }

    public void setDestination( String destination )
    {
        this.destination = destination;
    }

    public String getStart_date()
    {
        return start_date;
    }

    public void setStart_date( String start_date )
    {
        this.start_date = start_date;
    }

    public String getRendezvous_content()
    {
        return rendezvous_content;
    }

    public void setRendezvous_content( String rendezvous_content )
    {
        this.rendezvous_content = rendezvous_content;
    }

    public String getPraise_amount()
    {
        return praise_amount;
    }

    public void setPraise_amount( String praise_amount )
    {
        this.praise_amount = praise_amount;
    }

    public String getComment_amount()
    {
        return comment_amount;
    }

    public void setComment_amount( String comment_amount )
    {
        this.comment_amount = comment_amount;
    }

    public String getSignup_amount()
    {
        return signup_amount;
    }

    public void setSignup_amount( String signup_amount )
    {
        this.signup_amount = signup_amount;
    }

    public String getIs_outdate()
    {
        return is_outdate;
    }

    public void setIs_outdate( String is_outdate )
    {
        this.is_outdate = is_outdate;
    }

    public String getSignup_photos()
    {
        return signup_photos;
    }

    public void setSignup_photos( String signup_photos )
    {
        this.signup_photos = signup_photos;
    }

    public String getIs_join()
    {
        return is_join;
    }

    public void setIs_join( String is_join )
    {
        this.is_join = is_join;
    }

    public String getDel_status()
    {
        return del_status;
    }

    public void setDel_status( String del_status )
    {
        this.del_status = del_status;
    }

    public String getScenic_list()
    {
        return scenic_list;
    }

    public void setScenic_list( String scenic_list )
    {
        this.scenic_list = scenic_list;
    }

    /**
     * Rebuilds the list from scenic_list on each call where the text is non-empty, replacing the
     * previous list, so edits made to a returned list are lost on the next call. For example, text
     * holding a JSON array of two objects yields a fresh two-element list every time. Malformed
     * JSON makes Gson throw JsonSyntaxException out of this getter.
     */
    public List<ScenicSearchResult> getScenicList()
    {
        // parse the JSON route string into the list when present
        if ( scenic_list != null && !"".equals( scenic_list ) )
        {
            // The anonymous TypeToken subclass captures the generic element type, so Gson builds
            // ScenicSearchResult objects instead of generic maps.
            Type listType = new TypeToken<List<ScenicSearchResult>>() {
            }.getType();
            Gson gson = new Gson();
            scenicList = (List<ScenicSearchResult>) gson.fromJson( scenic_list, listType );

        }
        return scenicList;
    }

    /**
     * A list set here is returned by getScenicList only while scenic_list is null or empty;
     * otherwise the parsed text overwrites it.
     */
    public void setScenicList( List<ScenicSearchResult> scenicList )
    {
        this.scenicList = scenicList;
    }

    public String getCreate_date()
    {
        return create_date;
    }

    public void setCreate_date( String create_date )
    {
        this.create_date = create_date;
    }
}
