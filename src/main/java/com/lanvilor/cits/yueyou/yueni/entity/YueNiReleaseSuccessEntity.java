/*
 * Serializable response bean that carries only the identifier of a newly created meeting post,
 * through one getter and one setter.
 */
package com.lanvilor.cits.yueyou.yueni.entity;

import java.io.Serializable;

/**
 * <p>类功能描述: 约你发布返回实体</p>
 */
public class YueNiReleaseSuccessEntity implements Serializable
{
    private static final long  serialVersionUID = 1L;

    private String             rendezvous_id;  //约见编号

    public String getRendezvous_id()
    {
        return rendezvous_id;
    }

    public void setRendezvous_id( String rendezvous_id )
    {
        this.rendezvous_id = rendezvous_id;
    }

}
