/*
 * Gson TypeToken capturing the generic type List<Object> for deserialization.
 */
package cn.norvavio.obderio.model.kdocs;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class UserMapRespBean$1 extends TypeToken<List<Object>> {
}
