/*
 * Builds JSON strings for whiteboard events from meeting SDK callbacks. Added figures are copied
 * into GraphicsData beans and serialized with Gson. Page clears, figure deletions and laser
 * pointer updates or removals are assembled by hand with org.json objects that carry a type field
 * and a data object. Each method logs its result before returning it.
 */
package com.cydelix.service.util

import android.util.Log

import com.google.gson.Gson
import com.cydelix.service.bean.GraphicData
import com.cydelix.service.bean.GraphicDataInfo
import com.cydelix.service.bean.GraphicsData
import com.tang.meetingsdk.GraphicType
import com.tang.meetingsdk.IAddGraphicsData
import com.tang.meetingsdk.IGraphicDataHelper
import com.tang.meetingsdk.IRemoveGraphicsData
import com.tang.meetingsdk.ReferenceHelper

import org.json.JSONArray
import org.json.JSONObject

internal object WhiteboardGraphicsHelper {

    private const val TAG = "GraphicsHelper"

    fun convertAddFigure2Json(streamId: Long, graphicsData: IAddGraphicsData): String {
        val figureList = mutableListOf<GraphicData>()
        // Each SDK graphic becomes one GraphicData in the same order; graphics of types other than
        // the two handled below keep no data.
        for (i in 0 until graphicsData.Count()) {
            val graphicData = graphicsData.GetAt(i)
            val f = GraphicData().apply {
                // type stores the SWIG enum's integer value rather than its name.
                type = graphicData.Type().swigValue()
                figureId = graphicData.GraphicID()
                userId = graphicData.UserID().toInt()
                pageIndex = graphicData.PageID()
                when (graphicData.Type()) {
                    GraphicType.addGraphic -> {
                        // Collects one [x, y] pair of Short values per point, so three points
                        // serialize as [[x0,y0],[x1,y1],[x2,y2]].
                        val pointLinShi = mutableListOf<MutableList<Short>>()
                        data = GraphicDataInfo().apply {
                            val item = IGraphicDataHelper.convert2IAddGraphicGraphicData(graphicData)
                            color = item.PenColor()
                            style = item.PenStyle().toInt()
                            width = item.PenWidth().toInt()
                            for (j in 0 until item.PointCount()) {
                                val pointLinShi1 = mutableListOf<Short>()
                                // Each coordinate passes through a native INT16 reference that
                                // must be read before it is deleted, so the Value4INT16 calls come
                                // ahead of DeleteINT16.
                                val pointPx = ReferenceHelper.CreateINT16();
                                val pointPy = ReferenceHelper.CreateINT16();
                                item.GetPoint(j, pointPx, pointPy);
                                pointLinShi1.add(ReferenceHelper.Value4INT16(pointPx))
                                pointLinShi1.add(ReferenceHelper.Value4INT16(pointPy))
                                ReferenceHelper.DeleteINT16(pointPx)
                                ReferenceHelper.DeleteINT16(pointPy)
                                pointLinShi.add(pointLinShi1)
                            }

                        }.let {
                            it.points = pointLinShi
                            it
                        }

                    }
                    GraphicType.addShapeGraphic -> {
                        val graphicDataDel = IGraphicDataHelper.convert2IAddShapeGraphicData(graphicData)
                        val data = graphicDataDel.JSONData()
                        Log.i(TAG, "sdk returned addFigure: $data")
                        // For shapes, data holds the SDK's JSON text as a string rather than a
                        // GraphicDataInfo object; the local data shadows the property, so
                        // this.data is needed here.
                        this.data = data
                    }
                }
            }
            figureList.add(f)
        }
        val json = Gson().toJson(GraphicsData().also {
            // streamId is narrowed from Long to Int here, unlike the org.json methods below, which
            // keep the Long.
            it.streamId = streamId.toInt()
            it.figures = figureList
        })
        Log.i(TAG, "convertAddFigure2Json: $json")
        return json
    }

    fun convertClear2Json(streamId: Long, pageIndex: Long): String {
        val dataJson = JSONObject().apply {
            put("streamId",streamId)
            put("pageIndex",pageIndex)
        }
        val json = JSONObject().apply {
            // Clear events use type "3" and carry the stream and the page to clear.
            put("type", "3")
            put("data", dataJson)
        }.toString()
        Log.i(TAG, "convertClear2Json: $json")
        return json
    }

    fun convertDelFigure2Json(streamId: Long, removeGraphicsData: IRemoveGraphicsData): String {
        // Gathers the GraphicID of every removed figure into one array in SDK order; zero removals
        // give an empty array.
        val arr = JSONArray().let{
            for (i in 0 until removeGraphicsData.Count()) {
                it.put(removeGraphicsData.GetAt(i).GraphicID())
            }
            it
        }


        val dataJson = JSONObject().apply {
            put("streamId",streamId)
            put("figureIds",arr)
        }
        val json = JSONObject().apply {
            put("type", "del")
            put("data", dataJson)
        }.toString()
        Log.i(TAG, "convertDelFigure2Json: $json")
        return json
    }

    /**
     * Shares the laser type with updates and is told apart only by its empty data object.
     */
    fun convertDeleteLaser2Json(): String {
        val data = JSONObject()
        val json = JSONObject().apply {
            put("type", "laser")
            put("data", data)
        }.toString()
        Log.i(TAG, "convertDeleteLaser2Json: $json")
        return json
    }

    fun convertUpdateLaser2Json(x: Int, y: Int): String {
        val data = JSONObject().apply {
            put("x", x)
            put("y", y)
        }
        val json = JSONObject().apply {
            put("type", "laser")
            put("data", data)
        }.toString()
        Log.i(TAG, "convertUpdateLaser2Json: $json")
        return json
    }
}
