// Stand-in for the IM SDK's data store (the SDK is not served).
package com.yuntongxun.ecsdk.core.data.store;

public class DataStore {
}
