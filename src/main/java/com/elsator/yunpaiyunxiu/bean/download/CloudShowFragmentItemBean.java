/*
 * Holds one entry of the cloud show feed: ids, counters, the viewer's like state, text fields, a
 * list of picture strings and a picture-count category. Equality and hashing look at every field,
 * so two beans match only when all fields agree, including changing counters such as likes and
 * hits.
 */
package com.elsator.yunpaiyunxiu.bean.download;

import java.util.ArrayList;

public class CloudShowFragmentItemBean {
    public int i_member_id;
    public int i_show_member_id;		        //会员ID
    public int i_show_id;					    //作品ID
    public int i_show_like;		                //点赞数
    public int i_show_hits;		                //被查看次数
    public int i_show_share;		            //被分享次数
    public int i_comment_count;				    //评论数量
    public int i_vote_member_id;
    public boolean b_isPraise;				    //点赞否
    public String str_add_time;
    public String str_show_declaration;
    public String str_member_real_name;
    public String str_member_avatar;
    public ArrayList<String> ls_show_picture_array;
    /**
     * A category from CloudShowFragmentPictureAmountEnum, which covers counts from 0 to 10.
     */
    public CloudShowFragmentPictureAmountEnum picAmount;

    /**
     * 所有的属性都一样视为同一个对象
     */
    @Override
    public boolean equals(Object o) {
        // The check passes for the same reference, or else for an object of exactly the same class
        // with every field equal. Ints, the boolean and the enum compare with ==, strings with
        // equals, and the picture list with equals, where two null lists count as equal. The class
        // check comes first, so the casts after it cannot fail.
        return this == o || !(o == null || getClass() != o.getClass()) && (i_member_id == ((CloudShowFragmentItemBean) o).i_member_id && i_show_member_id == ((CloudShowFragmentItemBean) o).i_show_member_id && i_show_id == ((CloudShowFragmentItemBean) o).i_show_id && i_show_like == ((CloudShowFragmentItemBean) o).i_show_like && i_show_hits == ((CloudShowFragmentItemBean) o).i_show_hits && i_show_share == ((CloudShowFragmentItemBean) o).i_show_share && i_comment_count == ((CloudShowFragmentItemBean) o).i_comment_count && i_vote_member_id == ((CloudShowFragmentItemBean) o).i_vote_member_id && b_isPraise == ((CloudShowFragmentItemBean) o).b_isPraise && str_add_time.equals(((CloudShowFragmentItemBean) o).str_add_time) && str_show_declaration.equals(((CloudShowFragmentItemBean) o).str_show_declaration) && str_member_real_name.equals(((CloudShowFragmentItemBean) o).str_member_real_name) && str_member_avatar.equals(((CloudShowFragmentItemBean) o).str_member_avatar) && (ls_show_picture_array != null ? ls_show_picture_array.equals(((CloudShowFragmentItemBean) o).ls_show_picture_array) : ((CloudShowFragmentItemBean) o).ls_show_picture_array == null) && picAmount == ((CloudShowFragmentItemBean) o).picAmount);
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals in the usual multiply-by-31 chain, so equal beans
        // give equal hashes; a null picture list adds 0 and b_isPraise adds 1 or 0.
        int result = i_member_id;
        result = 31 * result + i_show_member_id;
        result = 31 * result + i_show_id;
        result = 31 * result + i_show_like;
        result = 31 * result + i_show_hits;
        result = 31 * result + i_show_share;
        result = 31 * result + i_comment_count;
        result = 31 * result + i_vote_member_id;
        result = 31 * result + str_add_time.hashCode();
        result = 31 * result + str_show_declaration.hashCode();
        result = 31 * result + str_member_real_name.hashCode();
        result = 31 * result + str_member_avatar.hashCode();
        result = 31 * result + (ls_show_picture_array != null ? ls_show_picture_array.hashCode() : 0);
        result = 31 * result + (b_isPraise ? 1 : 0);
        result = 31 * result + picAmount.hashCode();
        return result;
    }
}
