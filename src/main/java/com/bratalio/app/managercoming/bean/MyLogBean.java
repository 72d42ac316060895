package com.bratalio.app.managercoming.bean;

/**
 * 我的 (logged in): the data object of wap_inter/member.
 * The nested class names member and data are referenced by callers.
 */
public class MyLogBean {
    private NoLogInBean goods_recommend;
    private member member;

    public NoLogInBean getGoods_recommend() {
        return goods_recommend;
    }

    public void setGoods_recommend(NoLogInBean goods_recommend) {
        this.goods_recommend = goods_recommend;
    }

    public member getMember() {
        return member;
    }

    public void setMember(member member) {
        this.member = member;
    }

    public static class member {
        private data data;

        public data getData() {
            return data;
        }

        public void setData(data data) {
            this.data = data;
        }

        /**
         * pic may be "" or the text "null" when the user has no head image.
         */
        public static class data {
            private String pic;
            private String nickname;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
