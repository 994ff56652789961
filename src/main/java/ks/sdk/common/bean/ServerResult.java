/*
 * Deprecated abstract holder for one value of type Result, where subclasses fix the type argument.
 */
package ks.sdk.common.bean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 服务器结果基类
 *
 */
@Deprecated
public abstract class ServerResult<Result> {
    Result value;


    public Result getValue() {
        return value;
    }

    public void setValue(Result value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public Class getResponseClassType() {
        // Reads the type argument from the direct superclass, so for class UserResult extends
        // ServerResult<User> it returns User.class. A raw subclass, a deeper subclass or a
        // non-class argument makes a cast throw ClassCastException.
        Type type = getClass().getGenericSuperclass();
        ParameterizedType pt = (ParameterizedType) type;
        return (Class) pt.getActualTypeArguments()[0];

    }

}
