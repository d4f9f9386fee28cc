// A small working stand-in for the app's shop server, written from the app's calls.
// This part reads a request's fields: the query string, then a form-encoded or multipart/form-data body (UTF-8).
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class FormBody {
    /** A file part of a multipart body. */
    record Upload(String filename, String contentType, byte[] bytes) {
    }

    final Map<String, String> text = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();

    static FormBody read(HttpExchange pExchange) throws IOException {
        FormBody _Form = new FormBody();
        _Form.urlEncoded(pExchange.getRequestURI().getRawQuery());
        byte[] _Body = pExchange.getRequestBody().readAllBytes(); // a chunked body arrives already joined
        String _Type = pExchange.getRequestHeaders().getFirst("Content-Type");
        if (_Type != null && _Type.toLowerCase().startsWith("multipart/form-data")) {
            String _Boundary = param(_Type, "boundary");
            if (_Boundary == null) {
                throw new IllegalArgumentException("multipart body without a boundary");
            }
            _Form.multipart(_Body, ("\r\n--" + _Boundary).getBytes(StandardCharsets.ISO_8859_1));
        } else {
            _Form.urlEncoded(new String(_Body, StandardCharsets.UTF_8));
        }
        return _Form;
    }

    /** The text field, trimmed, or "" when absent. */
    String get(String pName) {
        String _Value = text.get(pName);
        return _Value == null ? "" : _Value.trim();
    }

    private void urlEncoded(String pBody) {
        for (String _Pair : pBody == null ? new String[0] : pBody.split("&")) {
            int _Eq = _Pair.indexOf('=');
            if (!_Pair.isEmpty()) {
                text.put(URLDecoder.decode(_Eq < 0 ? _Pair : _Pair.substring(0, _Eq), StandardCharsets.UTF_8),
                        _Eq < 0 ? "" : URLDecoder.decode(_Pair.substring(_Eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Splits the body at each CRLF--boundary; every part is headers, an empty line, then its bytes. */
    private void multipart(byte[] pBody, byte[] pDelim) {
        byte[] _All = new byte[pBody.length + 2]; // so the first boundary has its CRLF too
        _All[0] = '\r';
        _All[1] = '\n';
        System.arraycopy(pBody, 0, _All, 2, pBody.length);
        int _Pos = indexOf(_All, pDelim, 0);
        while (_Pos >= 0 && _Pos + pDelim.length + 1 < _All.length && _All[_Pos + pDelim.length] != '-') {
            int _Start = indexOf(_All, "\r\n".getBytes(StandardCharsets.ISO_8859_1), _Pos + pDelim.length) + 2;
            int _Head = indexOf(_All, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), _Start - 2);
            int _End = _Head < 0 ? -1 : indexOf(_All, pDelim, _Head + 4);
            if (_Start < 2 || _End < 0) {
                throw new IllegalArgumentException("broken multipart body");
            }
            String _Name = null, _Filename = null, _Type = "application/octet-stream";
            for (String _Line : new String(_All, _Start, Math.max(_Head - _Start, 0), StandardCharsets.UTF_8).split("\r\n")) {
                if (_Line.toLowerCase().startsWith("content-disposition:")) {
                    _Name = param(_Line, "name");
                    _Filename = param(_Line, "filename");
                } else if (_Line.toLowerCase().startsWith("content-type:")) {
                    _Type = _Line.substring(13).trim();
                }
            }
            byte[] _Content = Arrays.copyOfRange(_All, _Head + 4, _End);
            if (_Name != null && _Filename != null) {
                files.put(_Name, new Upload(_Filename, _Type, _Content));
            } else if (_Name != null) {
                text.put(_Name, new String(_Content, StandardCharsets.UTF_8));
            }
            _Pos = _End;
        }
    }

    /** The value of pName=value or pName="value" among a header's ;-separated parameters, or null. */
    private static String param(String pHeader, String pName) {
        for (String _Part : pHeader.split(";")) {
            String _P = _Part.trim();
            if (_P.toLowerCase().startsWith(pName + "=")) {
                String _V = _P.substring(pName.length() + 1);
                return _V.length() > 1 && _V.startsWith("\"") && _V.endsWith("\"") ? _V.substring(1, _V.length() - 1) : _V;
            }
        }
        return null;
    }

    private static int indexOf(byte[] pHay, byte[] pNeedle, int pFrom) {
        outer:
        for (int i = Math.max(pFrom, 0); i <= pHay.length - pNeedle.length; i++) {
            for (int j = 0; j < pNeedle.length; j++) {
                if (pHay[i + j] != pNeedle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
