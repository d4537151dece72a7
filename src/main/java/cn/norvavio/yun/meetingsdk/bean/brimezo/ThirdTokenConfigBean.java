/*
 * Groups the third-party token settings: provider, management URL, auth token, client id and
 * secret, plus nested user identity and H5 page URL objects. The outer class is not Serializable,
 * but its two inner classes are. Both inner classes are non-static, so creating either one needs
 * an enclosing ThirdTokenConfigBean instance. toString prints every field, the secret included,
 * and delegates to the nested objects' own toString.
 */
package cn.norvavio.yun.meetingsdk.bean.brimezo;

import cn.norvavio.yun.meetingbase.bean.CommonResult;

import java.io.Serializable;

 public class ThirdTokenConfigBean extends CommonResult<ThirdTokenConfigBean> {

     public String provider;
     public String manage_url;
     public String auth_token;
     public String client_id;
     public String client_secret;

     /**
      * Nested object; if it is null, toString prints 'user=null'.
      */
     public User user;
     public H5Url h5_page_url;

     @Override
     public String toString() {
         return "ThirdTokenConfigBean{" +
                 "provider='" + provider + '\'' +
                 ", manage_url='" + manage_url + '\'' +
                 ", auth_token='" + auth_token + '\'' +
                 ", client_id='" + client_id + '\'' +
                 ", client_secret='" + client_secret + '\'' +
                 ", user=" + user +
                 ", h5_page_url=" + h5_page_url +
                 '}';
     }

     /**
      * The user's company, id and nickname, printed inside the outer toString.
      */
     public class User implements Serializable {
         public String company_id;
         public String user_id;
         public String nick_name;

         @Override
         public String toString() {
             return "User{" +
                     "company_id='" + company_id + '\'' +
                     ", user_id='" + user_id + '\'' +
                     ", nick_name='" + nick_name + '\'' +
                     '}';
         }
     }

     /**
      * Holds the participant list page URL.
      */
     public class H5Url implements Serializable {
         public String participant_list_url;

         @Override
         public String toString() {
             return "H5Url{" +
                     "participant_list_url='" + participant_list_url + '\'' +
                     '}';
         }
     }


 }
