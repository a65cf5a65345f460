package com.bellelin.cut.request

import callback.ResultCallback
import com.bellelin.cut.base.BaseDataRepository
import com.bellelin.cut.base.ClassState
import com.bellelin.cut.base.DeliveryMoneyRanking
import com.bellelin.cut.base.DubberListState
import com.bellelin.cut.base.DubbingDetailsState
import com.bellelin.cut.base.FriendsNumberRanking
import com.bellelin.cut.base.PageBean
import com.bellelin.cut.base.RechargeMoneyRanking

import java.util.ArrayList

/**
 * Each request passes its endpoint as a relative path string together with the caller's
 * ResultCallback, and the response goes to that callback through tryCache and send rather than a
 * return value.
 */
class DataRepository : BaseDataRepository(){

    suspend fun requestDistriDeliverNumber(result: ResultCallback<ArrayList<DeliveryMoneyRanking>?> ){
        tryCache( result =result){
            send(apiService.getDistrDeliveryNumber("v1/koc/rank/sales"), it)
        }
    }

    suspend fun requestDistriFriendsNumber(result: ResultCallback<ArrayList<FriendsNumberRanking>?> ){
        tryCache( result =result){
            send(apiService.getDistrFriendsNumber("v1/koc/rank/friends"),it)
        }
    }

    suspend fun requestDistriRechargesNumber(result: ResultCallback<ArrayList<RechargeMoneyRanking>?> ){
        tryCache( result =result){
            send(apiService.getDistrRecbargeNumber("v1/koc/rank/recharges"),it)
        }
    }

    /**
     * pageIdx is forwarded unchanged, so the caller decides whether paging starts at zero or one.
     */
    suspend fun requestDubberCollectionList(pageIdx: Int,result: ResultCallback<PageBean<ArrayList<DubberListState>>?>){
        tryCache( result =result){
            send(apiService.requestDubberCollection("v1/dubbing/collection/dubbers",pageIdx),it)
        }
    }

    /**
     * The callback's type is nullable, so callers must handle a null DubbingDetailsState.
     */
    suspend fun requestDubberDetails(dubberId:Int,result: ResultCallback<DubbingDetailsState?> ){
        tryCache( result =result){
            send(apiService.requestDubberDetails("v1/dubbing/dubber",dubberId),it)
        }
    }
    /**
     * The service call takes pageIdx before cid, the reverse of this method's parameter order, so
     * keep the arguments in that order when editing either signature.
     */
    suspend fun requestDubberList(cid:Int,pageIdx:Int,
                                  needShuffle:Int,
                                  result: ResultCallback<PageBean<ArrayList<DubberListState>>?> ){
        tryCache( result =result){
            send(apiService.requestDubberList("v1/dubbing/dubbers",pageIdx,cid,needShuffle),it)
        }

    }
    suspend fun requestDubberTitle(result: ResultCallback<ArrayList<ClassState>?> ){
        tryCache( result =result){
            send(apiService.requestDubberTitle("v1/dubbing/dubber/classifications"),it)
        }
    }

}
