/*
 * Contract for loading the shop selector data; the callback receives the parsed menu entries as a
 * ShopSelectorEntity.
 */
package com.fennenex.core.shopselector.interactor;

import com.fennenex.core.shopselector.model.shopselectorentity.ShopSelectorEntity;
import com.fennenex.executor.Interactor;

public interface GetData extends Interactor {

	interface GetDataCallback extends Interactor.Callback {
		void onGetData(ShopSelectorEntity shopSelectorEntity);
	}

	void execute(GetDataCallback callback);
}
