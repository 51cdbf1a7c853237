/*
 * Named-argument bag passed to scripts and table filters; of(...) reads its arguments as
 * alternating key, value pairs.
 */
package io.lsn.polar.domain.domain;

import io.lsn.polar.domain.exception.InvalidParameterException;

import java.util.HashMap;
import java.util.Map;

public class ParameterContext {
    private Map<String, Object> map = new HashMap<>();

    static public ParameterContext of(Object... args){
        ParameterContext ctx = new ParameterContext();
        // An odd count would leave a key without a value, so it is rejected; of("a", 1, "b", 2)
        // gives {a=1, b=2}.
        if (args.length % 2 == 1) throw new InvalidParameterException();
        for (int i=0;i<args.length/2;i++){
            // Keys go through String.valueOf, so a null key becomes "null", and a repeated key
            // keeps its last value.
            ctx.map.put(String.valueOf(args[i*2]), args[i*2+1]);
        }
        return ctx;
    }

    /**
     * Returns the live map, so changes made through it change this context.
     */
    public Map<String, Object> getMap() {
        return map;
    }

    public Object get(String key){
        return map.get(key);
    }

    public ParameterContext put(String key, Object value){
        map.put(key, value);
        return this;
    }

    public ParameterContext putAll(Map<String, Object> inMap){
        map.putAll(inMap);
        return this;
    }


}
