/*
 * Gson TypeToken capturing the generic type ArrayList<Integer> for deserialization.
 */
package cn.norvavio.obderio.model.company;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PlainWatermarkNew$1 extends TypeToken<ArrayList<Integer>> {
}
