/*
 * Adds nothing to IView, so implementers must still provide getLayoutId.
 */
package com.sellelor.common.mvvm.base

interface IFragment : IView {

}
