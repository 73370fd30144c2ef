/* Stand-in for the page listener of the unserved PDF SDK's thumbnail strip (com.radaee): told the page tapped. */
package com.radaee.view.m_2;

public interface a {
    void a(int page);
}
