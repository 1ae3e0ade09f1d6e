/* Stand-in for the intercom cloud (which can't be had): a tiny JSON writer and a flat-object
 * reader for the replacement server, JDK only. */
package com.belvalix.cloudstub;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

final class Json {
    private Json() {
    }

    /** An ordered object from key, value pairs. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return map;
    }

    static String write(Object value) {
        StringBuilder sb = new StringBuilder();
        append(sb, value);
        return sb.toString();
    }

    private static void append(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof String) {
            quote(sb, (String) value);
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value.toString());
        } else if (value instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                append(sb, e.getValue());
            }
            sb.append('}');
        } else if (value instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object o : (Collection<?>) value) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                append(sb, o);
            }
            sb.append(']');
        } else {
            quote(sb, value.toString());
        }
    }

    static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    /**
     * Reads the top-level members of a JSON object whose values are strings, numbers, booleans or
     * null (nested values are skipped). Returns an empty map for anything else.
     */
    static Map<String, String> readFlat(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null) {
            return out;
        }
        String s = text.trim();
        if (!s.startsWith("{")) {
            return out;
        }
        int[] pos = {1};
        try {
            while (true) {
                skipWs(s, pos);
                if (s.charAt(pos[0]) == '}') {
                    return out;
                }
                String key = readString(s, pos);
                skipWs(s, pos);
                if (s.charAt(pos[0]) != ':') {
                    return out;
                }
                pos[0]++;
                skipWs(s, pos);
                char c = s.charAt(pos[0]);
                if (c == '"') {
                    out.put(key, readString(s, pos));
                } else if (c == '{' || c == '[') {
                    skipNested(s, pos);
                } else {
                    int start = pos[0];
                    while (pos[0] < s.length() && ",}".indexOf(s.charAt(pos[0])) < 0) {
                        pos[0]++;
                    }
                    String raw = s.substring(start, pos[0]).trim();
                    if (!"null".equals(raw)) {
                        out.put(key, raw);
                    }
                }
                skipWs(s, pos);
                if (s.charAt(pos[0]) == ',') {
                    pos[0]++;
                } else {
                    return out;
                }
            }
        } catch (RuntimeException e) {
            return out;
        }
    }

    private static void skipWs(String s, int[] pos) {
        while (Character.isWhitespace(s.charAt(pos[0]))) {
            pos[0]++;
        }
    }

    private static String readString(String s, int[] pos) {
        if (s.charAt(pos[0]) != '"') {
            throw new IllegalArgumentException("string expected");
        }
        pos[0]++;
        StringBuilder sb = new StringBuilder();
        while (true) {
            char c = s.charAt(pos[0]++);
            if (c == '"') {
                return sb.toString();
            }
            if (c == '\\') {
                char e = s.charAt(pos[0]++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        sb.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16));
                        pos[0] += 4;
                        break;
                    default: sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
    }

    private static void skipNested(String s, int[] pos) {
        int depth = 0;
        do {
            char c = s.charAt(pos[0]);
            if (c == '"') {
                readString(s, pos);
                continue;
            }
            if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
            pos[0]++;
        } while (depth > 0);
    }
}
