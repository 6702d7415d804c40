/*
 * Reads a UTF-8 map file into an ordered list of URIMap entries and answers entity lookups from
 * it, so that schemas and linkbases are read from local files. The constructor turns "-" into an
 * empty namespace and resolves relative local paths against the map file's folder.
 * resolveInputEntity asks the entries in file order, and the first that returns a local path wins;
 * if none does, the result is null.
 */
package bt;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * URIマップファイルを使うXBRLエンティティリゾルバ。<br>
 * マップファイル (UTF-8) は一行に一エントリ: 「名前空間 リモートのシステムID ローカルのシステムID」を空白(タブ)で区切る。
 * 名前空間が空の場合は "-" と書く。空行と "#" で始まる行は無視する。
 * ローカルのシステムIDが相対パスの場合は、マップファイルのフォルダからの相対パスとする。
 */
public class XBRLEntityResolverImplUseURIMap implements XBRLEntityResolver
{
	/** URIマップ(URIMap)のリスト (ファイルの順) */
	private List uriMaps = new ArrayList();

	/**
	 * コンストラクタ
	 * @param mapFile URIマップファイル名
	 * @throws Exception ファイルが読めない、または書式が正しくない
	 */
	public XBRLEntityResolverImplUseURIMap(String mapFile) throws Exception
	{
		// Making the path absolute first gives a parent folder even for a bare file name, so
		// relative local paths always have a base.
		File base = new File(mapFile).getAbsoluteFile().getParentFile();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(mapFile), "UTF-8"));
		try {
			String line;
			int lineNo = 0;
			while ((line = reader.readLine()) != null) {
				// Counted before blank and comment lines are skipped, so error messages give the
				// line's position in the file.
				lineNo++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				// Splitting a trimmed line on runs of whitespace lets spaces and tabs mix; a path
				// containing a space becomes an extra field and is rejected below.
				String[] fields = line.split("\\s+");
				if (fields.length != 3) {
					throw new Exception(mapFile + " line " + lineNo + ": three fields (namespace, remote system id, local system id) are expected.");
				}
				String namespace = "-".equals(fields[0]) ? "" : fields[0];
				File local = new File(fields[2]);
				if (!local.isAbsolute()) {
					local = new File(base, fields[2]);
				}
				uriMaps.add(new URIMap(namespace, fields[1], local.getPath()));
			}
		} finally {
			// Closing in finally releases the file even when a malformed line throws.
			reader.close();
		}
	}

	/**
	 * 名前空間またはシステムIDに対応するローカルのソースを返す
	 * @param namespace	名前空間 (nullも可)
	 * @param systemId	システムID
	 * @return ローカルのソース (対応するエントリがない場合 null)
	 */
	public Source resolveInputEntity(String namespace, String systemId) throws Exception
	{
		// An earlier entry shadows a later one that matches the same namespace or system id.
		for (int i = 0; i < uriMaps.size(); i++) {
			String local = ((URIMap)uriMaps.get(i)).getLocalSystemId(namespace, systemId);
			if (local != null) {
				// A file URI string, rather than a bare path, lets the parser resolve relative
				// references inside the local document.
				return new StreamSource(new File(local).toURI().toString());
			}
		}
		return null;
	}
}
