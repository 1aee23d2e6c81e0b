/*
 * Adapts a single-user state listener to the multi-user callback used by ECSdk.queryUserState.
 */
package com.yuntongxun.ecsdk;

/**
 * 接口适配器.
 */
final class UserStatesAdapter implements ECSdk.OnUserStatesListener {
    final ECSdk.OnUserStateListener listener;

    UserStatesAdapter(ECSdk.OnUserStateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onUserStates(ECError error, ECUserState... statesarray) {
        // A null or empty array yields null; otherwise only the first state is passed on, so three
        // states deliver statesarray[0].
        final boolean valid = (statesarray != null && statesarray.length > 0);
        listener.onUserState(error, valid ? statesarray[0] : null);
    }
}
