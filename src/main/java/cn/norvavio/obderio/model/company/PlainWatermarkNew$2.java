/*
 * Gson TypeToken capturing the generic type ArrayList<Object> for deserialization.
 */
package cn.norvavio.obderio.model.company;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PlainWatermarkNew$2 extends TypeToken<ArrayList<Object>> {
}
