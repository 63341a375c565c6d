/*
 * Builds a request body from form parameters, encoded with FormEncoding.format and tagged with the
 * application/x-www-form-urlencoded content type.
 */
package forms;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.b_2;

import java.util.List;

import charsets.Charsets;
import encoding.FormEncoding;

public class UrlEncodedFormEntity extends b_2 {

    public UrlEncodedFormEntity(List parameters, String charset) {
        // A null charset falls back to Charsets.DEFAULT for encoding the parameters, but the
        // content type receives the charset argument unchanged.
        super(FormEncoding.format(parameters, charset != null ? charset : Charsets.DEFAULT.name()),
              ContentType.create("application/x-www-form-urlencoded", charset));
    }

}
