/*
 * Maps numeric group error codes to fixed Chinese messages held in a SparseArray, which the
 * constructor fills once. Callers use the static getMessage, which goes through the shared
 * instance created on first use.
 */
package com.welvivo.ecchat.cache;

import android.util.SparseArray;

public class ErrorMessages {

    private static ErrorMessages instance;
    private SparseArray<String> messages = new SparseArray<String>();

    public ErrorMessages(){
        initMessages();
    }

    /**
     * Unknown codes return an empty string, so every code gets a non-null result.
     */
    public static String getMessage(int orgI){
        if(getInstance().messages != null){
            return getInstance().messages.get(orgI, "");
        }

        return "";
    }

    public static ErrorMessages getInstance(){
        if(instance == null){
            synchronized (ErrorMessages.class){
                if(instance == null){
                    instance = new ErrorMessages();
                }
            }
        }

        return instance;
    }

    // Maps group error codes to user-facing messages.
    private void initMessages() {
        // Keys are appended in ascending order, which SparseArray.append handles by adding each
        // one at the end without a search.
        messages.append(590010, "群组不存在");
        messages.append(590011, "群组成员达到上限");
        messages.append(590012, "私有群组，不能加入");
        messages.append(590013, "邀请成员人数超出最大限");
        messages.append(590017, "用户已经加入群组");
        messages.append(590019, "操作或被操作者不属于本群组");
        messages.append(590020, "操作者非群组管理员");
        messages.append(590031, "被操作者非群组成员");
        messages.append(590034, "用户加入群组数量超出最大限制");
        messages.append(590038, "邀请成员的状态异常");

        messages.append(590039, "群组名称过长");
        messages.append(590042, "群组公告过长");
    }
}
