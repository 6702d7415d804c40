/*
 * Holds one mapping entry that turns a remote namespace or system ID into a local file location.
 * getLocalSystemId tries the namespace first. Only for entries with an empty namespace does it
 * then try an exact or prefix match on the system ID, and it returns null when nothing applies.
 */
package bt;

import java.io.File;

/**
 * URIMapクラス
 */
public class URIMap
{
	/** remote namespace URI */
	private String namespace;
	/** remote system ID */
	private String rSysId;
	/** local system ID */
	private String lSysId;
	
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// コンストラクタ
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	/** Constructor */
	public URIMap(String namespace, String rSysId, String lSysId)
	{
		this.namespace = namespace;
		this.rSysId = rSysId;
		this.lSysId = lSysId;
	}
	
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// ローカルシステムID情報を取得する。
// （リモートネームスペースURI(or remoteのsystemId)に対応するローカルのsystemIdを取得する）
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	/** ローカルシステムIDを取得する */
	public String getLocalSystemId(String nsURI, String remoteSystemId)
	{
		// An empty nsURI never matches, even against an entry whose namespace is empty.
		if(nsURI != null && !nsURI.equals("") && nsURI.equals(namespace))
		{
			return lSysId;
		}
		else
		{
			if(remoteSystemId != null && !remoteSystemId.equals("") && namespace.equals(""))
			{
				if(remoteSystemId.equals(rSysId))
				{
					return lSysId;
				}
				String rSysId2 = rSysId;
				if(!rSysId2.endsWith("/"))
				{
					rSysId2 += '/';
				}
				// Example with rSysId "base" and lSysId "loc": the remote "base/d/a.xsd" gives
				// "loc/d/a.xsd", or "loc\d\a.xsd" on Windows. "baseX/a.xsd" does not match,
				// because of the appended slash.
				if(remoteSystemId.startsWith(rSysId2))
				{
					String lSysId2 = lSysId;
					if(!lSysId2.endsWith(File.separator))
					{
						lSysId2 += File.separator;
					}
					String rSysId3 = remoteSystemId.substring(rSysId2.length());
					String s2 = Utility.toUnescapedURIString(rSysId3);
					if(!File.separator.equals("/"))
					{
						s2 = s2.replace('/', File.separatorChar);
					}
					return lSysId2 + s2;
				}
			}
			return null;
		}
	}
}
